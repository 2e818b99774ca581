package com.rennemex.device.fcfabric;

/**
 * PollingItem associates an Updater action with a Pollable target and a wake
 * time. Items are ordered by wake time; two items are equal when they share the
 * same target and an equal action.
 */
public class PollingItem implements Comparable {

  private Updater action;
  private long wakeTime;
  private long interval;
  private Pollable target;
  private boolean requeue;
  private boolean repeating;
  private boolean disabled;
  private long actTime;

  /**
   * Target and action must be non-null, so equals, hashCode and toString use them without checks.
   */
  public PollingItem(Pollable target, Updater action, long wakeTime) {
    if (target == null)
      throw new IllegalArgumentException("null target");
    if (action == null)
      throw new IllegalArgumentException("null action");
    this.target = target;
    this.action = action;
    this.wakeTime = wakeTime;
  }

  public PollingItem(Pollable target, Updater action, long wakeTime,
      boolean requeue) {
    this(target, action, wakeTime);
    this.requeue = requeue;
  }

  /**
   * Only this constructor marks the item repeating, and there is no setter, so repeating is fixed
   * at construction.
   */
  public PollingItem(Pollable target, Updater action, long wakeTime,
      long interval) {
    this(target, action, wakeTime);
    this.interval = interval;
    repeating = true;
  }

  public Pollable getTarget() {
    return target;
  }

  public Updater getAction() {
    return action;
  }

  public synchronized long getWakeTime() {
    return wakeTime;
  }

  public synchronized long getInterval() {
    return interval;
  }

  public synchronized long getActTime() {
    return actTime;
  }

  /**
   * Records the activation time and runs the action, returning its result.
   */
  public synchronized boolean activate() {
    // Set before update() runs, so it records the start. The item's lock is held for the whole
    // update, so getWakeTime, compareTo, setWakeTime and other synchronized calls on this item
    // wait until it returns.
    actTime = System.currentTimeMillis();
    return action.update();
  }

  /**
   * Clears the activation time.
   */
  public synchronized void deactivate() {
    // actTime is 0 both before the first activate and after this call.
    actTime = 0;
  }

  public boolean isRepeating() {
    return repeating;
  }

  public boolean isDisabled() {
    return disabled;
  }

  public boolean shouldRequeue() {
    return requeue;
  }

  public void setRequeue(boolean requeue) {
    this.requeue = requeue;
  }

  public void enable() {
    this.disabled = false;
  }

  public void disable() {
    this.disabled = true;
  }

  public void setEnabled(boolean enabled) {
    this.disabled = !enabled;
  }

  /**
   * Clears the requeue request and makes the item due on a later pass of the fabric's polling
   * loop (half a second on), which would otherwise pull it again at once and never end.
   */
  public synchronized void prepareForRequeue() {
    requeue = false;
    wakeTime = System.currentTimeMillis() + 500;
  }

  public synchronized void setWakeTime(long wakeTime) {
    // Only the setters reject negative values; the constructors accept any wake time.
    if (wakeTime < 0)
      throw new IllegalArgumentException(wakeTime + "< 0");
    this.wakeTime = wakeTime;
  }

  public synchronized void setInterval(long interval) {
    if (interval < 0)
      throw new IllegalArgumentException(interval + "< 0");
    this.interval = interval;
  }

  @Override
  public synchronized String toString() {
    StringBuffer buf = new StringBuffer(128);
    buf.append("target: ");
    buf.append(target);
    buf.append(" event: ");
    buf.append(action.getEvent());
    buf.append(" wakeTime: ");
    buf.append(wakeTime);
    buf.append(" disabled: ");
    buf.append(disabled);
    buf.append(" requeue: ");
    buf.append(requeue);
    buf.append(" repeating: ");
    buf.append(repeating);
    buf.append(" interval: ");
    buf.append(interval);
    buf.append(" actTime: ");
    buf.append(actTime);
    return buf.toString();
  }

  public synchronized int compareTo(Object other) {
    // Ordering uses wake time alone, so two items with the same wake time compare as 0 even when
    // they are not equal.
    long otherTime = ((PollingItem) other).getWakeTime();
    if (otherTime == wakeTime)
      return 0;
    return wakeTime > otherTime ? 1 : -1;
  }

  @Override
  public boolean equals(Object other) {
    if (other == null)
      return false;
    if (other instanceof PollingItem) {
      PollingItem item = (PollingItem) other;
      // The target is matched by identity, the action by equals.
      return item.getTarget() == target && item.getAction().equals(action);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hash = 42;
    // Matches equals only as long as equal actions report the same getEvent().
    hash += 13 * target.hashCode();
    hash += 13 * action.getEvent();
    return hash;
  }

}
