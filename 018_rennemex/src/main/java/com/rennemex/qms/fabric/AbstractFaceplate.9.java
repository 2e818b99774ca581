package com.rennemex.qms.fabric;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.propertyDialogs.FeaturesDialog;
import com.rennemex.qms.fabric.propertyDialogs.GetSupportDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Front-panel view of a Chassis. Every LED renderer reads fcSwitch each time it is prepared, and
 * several cast it to Sanbox2 or Thunder.
 */
abstract public class AbstractFaceplate
		extends      JPanel
		implements   MouseListener,        ChassisEventListener,          ActionListener
{
  	/** The Switch object from the FC layer */
  	Chassis fcSwitch;

    /** the Help About Dialog reference for this object */
    private HelpAboutDialog helpAboutDialog;

  	///////////////////////
  	//   Inner Classes   //
  	///////////////////////

	/**
	 * An LED Renderer that has a constant image.
	 */
	protected class ImageLedRenderer
			extends LedRenderer
	{
		public ImageLedRenderer(Point offset, Image image)
		{
			super(offset);
			setImage(image);
			return;
		}
	}

	/**
	 * An LED Renderer that changes images but has no function beyond that.
	 */
	protected class StatusLedRenderer
			extends ImageLedRenderer
	{
		public StatusLedRenderer(Point offset, int status)
		{
			// The status indexes statusLedImages directly; a value outside that array throws. The
			// image is fixed when the renderer is built.
			super(offset, LedRenderer.statusLedImages[status]);
		}
	}

	/** The renderer for the LEDs beside each FRU */
	class FruLedRenderer
			extends    LedRenderer
	{
		int slot, index;
		Image litImage;

		public FruLedRenderer(int slot, int index, Point offset)
		{
			super(offset);
			this.slot = slot;
			this.index = index;
			return;
		}

		public void prepareRenderer()
		{
			// Only valid when fcSwitch is a Thunder whose blades are ThunderBlades; any other
			// chassis throws ClassCastException here, before the installed check.
			final ThunderBlade blade = (ThunderBlade)((Thunder)fcSwitch).getBlade(slot);
			// The lit colour comes from the LED type: -1 blue, 0 white, 7 amber, 13 cyan, and
			// every other type green.
			switch (blade.getLedType(index))
                        {
                        case -1 : litImage = LedRenderer.blueLedImage; break;
                        case 0  : litImage = LedRenderer.whiteLedImage; break;
                        case 7  : litImage = LedRenderer.amberLedImage; break;
                        case 13 : litImage = LedRenderer.cyanLedImage; break;
                        default : litImage = LedRenderer.greenLedImage; break;
                        }

			if (blade.isInstalled() == false)
			{
				setImage(null);
			}
			else
			{
				// State 0 is gray and 1 is the lit colour. State 2 shows the lit colour when the
				// blink count is 0, status image 1 for a count of 1, and status image 2 for any
				// higher count. State 4 is blue, and any other state (including 3) throws.
				switch (blade.getLedState(index))
                                {
                                case 0 : setImage(LedRenderer.grayLedImage); break;
                                case 1 : setImage(litImage); break;
                                case 2 :
                                {
                                    switch(blade.getLedBlinkCount(index))
                                    {
                                    case 0 : setImage(litImage); break;
                                    case 1 : setStatusImage(1); break;
                                    default : setStatusImage(2); break;
                                    }
    				// This break is required; without it state 2 would fall through into case 4
    				// and always end up blue.
    				break;
                                }
                                case 4 : setImage(LedRenderer.blueLedImage); break;
                                default : throw new IllegalStateException("state=" + blade.getLedState(index));
				}
			}
		}
	}

	/** The renderer for the beacon LEDs beside each FRU */
        class BeaconLedRenderer
                        extends    LedRenderer
        {
                int slot;

                public BeaconLedRenderer(int slot, Point offset)
                {
                        super(offset);
                        this.slot = slot;
                        return;
                }

                public void prepareRenderer()
                {
                        final ThunderBlade blade = (ThunderBlade)((Thunder)fcSwitch).getBlade(slot);

                        if (blade.isInstalled() == false)
                        {
                                setImage(null);
                        }
                        else
                        {
                            // Only beacon states 0, 1 and 4 are accepted; any other value throws,
                            // so a new device state breaks rendering.
                            switch (blade.getBeaconStatus())
                            {
                            case 0: setImage(LedRenderer.grayLedImage); break;
                            case 1: setImage(LedRenderer.whiteLedImage); break;
                            case 4: setImage(LedRenderer.blueLedImage); break;
                            default: throw new IllegalStateException("Status=" + blade.getBeaconStatus());
                            }
                        }
                }

                public String getTooltip()
                {
                        final ThunderBlade blade = (ThunderBlade)((Thunder)fcSwitch).getBlade(slot);
                        String toolTip = null;

                        // Unlike prepareRenderer this has no default case, so an uninstalled blade
                        // or an unlisted beacon state yields a null tooltip instead of an
                        // exception.
                        if (blade.isInstalled() == true)
                        {
                                switch (blade.getBeaconStatus())
                                {
                                case 0: toolTip = Status.toString("beaconOff"); break;
                                case 1: toolTip = Status.toString("beaconOn"); break;
                                case 4: toolTip = Status.toString("unknown"); break;
                                }
                        }

                        return (toolTip);
                }
        }

	protected class FaultLedRenderer
			extends LedRenderer
	{
		public FaultLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		/**
		 * The fault LED shows the highest of the temperature status and every fan status; this
		 * relies on higher numbers meaning worse. With temperature 0 and fans 0 and 2 it shows
		 * status image 2. With no fans only the temperature counts.
		 */
		public void prepareRenderer()
		{
			// determine the worst status, amongst fans and temp
			int status = fcSwitch.getTemperatureStatus();

			for (int i = 0; i < fcSwitch.getFanCount(); i++)
			{
				if (fcSwitch.getFanStatus(i) > status) status = fcSwitch.getFanStatus(i);
			}

			// An all-zero result shows gray rather than status image 0.
			if (status == 0)
			{
				setImage(grayLedImage);
			}
			else
			{
				setStatusImage(status);
			}
		}
	}

	protected class DiagStatusLedRenderer
			extends LedRenderer
	{
		public DiagStatusLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			final Sanbox2 sanbox2 = (Sanbox2)fcSwitch;
			int status = sanbox2.getDiagStatus();

			// Diag status 0 or 1 lights amber; every other value is gray.
			if ((status == 1) || (status == 0))
			{
				setImage(amberLedImage);
			}
			else
			{
				setImage(grayLedImage);
			}
		}
	}

	protected class SystemFaultLedRenderer
			extends LedRenderer
	{
		public SystemFaultLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			if (fcSwitch.getOverallStatus() == 0)
			{
				setImage(grayLedImage);
			}
			else
			{
				setImage(amberLedImage);
			}
		}
	}

	protected class HeartbeatLedRenderer
			extends LedRenderer
	{
		public HeartbeatLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			final Sanbox2 sanbox2 = (Sanbox2)fcSwitch;

			// Blink code 1 shows status image 0; any other code shows status image 1.
			if (sanbox2.getBlinkCode() == 1)
			{
				setStatusImage(0);
			}
			else
			{
				setStatusImage(1);
			}
		}
	}

	protected class PortLedRenderer
			extends LedRenderer
	{
		SwitchPort port;
		public PortLedRenderer(SwitchPort port, Point offset)
		{
			super(offset);
			this.port = port;
			return;
		}

		/**
		 * Looks up the port through a Sanbox2 cast, so fcSwitch must already be set and be a
		 * Sanbox2 when this renderer is built.
		 */
		public PortLedRenderer(Point offset, int portNumber)
		{
			this(((Sanbox2)fcSwitch).getPort(portNumber), offset);
			return;
		}
	}

	protected class PortLoginLedRenderer
			extends PortLedRenderer
	{
		public PortLoginLedRenderer(SwitchPort port, Point offset)
		{
			super(port, offset);
			return;
		}
		public PortLoginLedRenderer(Point offset, int portNumber)
		{
			super(offset, portNumber);
			return;
		}

		public void prepareRenderer()
		{
			setStatusImage(port.getPortStatus());
			return;
		}

		public String getTooltip()
		{
			final String text = port.getPortStatusString();
			// Falls back to the text for status 0 when the port gives no status string.
			return (text == null ? Status.toString(0) : text);
		}
	}

	protected class PortActivityLedRenderer
			extends PortLedRenderer
	{
		int portIndex;
		/**
		 * The image is set to gray once here; this class does not override prepareRenderer.
		 */
		public PortActivityLedRenderer(Point offset, int portIndex)
		{
			super(offset, portIndex);
			this.portIndex = portIndex;
			setImage(grayLedImage);
			return;
		}

	}

	protected class PowerSupplyLedRenderer
			extends LedRenderer
	{
		int powerIndex;

		public PowerSupplyLedRenderer(Point offset, int powerIndex)
		{
			super(offset);
			this.powerIndex = powerIndex;
			return;
		}

		public void prepareRenderer()
		{
			setStatusImage(fcSwitch.getPowerSupplyStatus(powerIndex));
		}

		public String getTooltip()
		{
			return (getStatusStringForPowerSupply(powerIndex));
		}
	}

	protected class SimplePowerSupplyLedRenderer
			extends LedRenderer
	{
		int powerIndex;

		public SimplePowerSupplyLedRenderer(Point offset, int powerIndex)
		{
			super(offset);
			this.powerIndex = powerIndex;
			return;
		}

		/**
		 * Status 0 is green and 6 gives no image; every other status is gray. This is the reverse
		 * of PowerSupplyStatusLedRenderer, which shows 0 as gray and faults as amber.
		 */
		public void prepareRenderer()
		{
			switch (fcSwitch.getPowerSupplyStatus(powerIndex))
			{
					case 0:
						setImage(greenLedImage);
						return;
					case 6:
						setImage(null);
						return;
					default:
						setImage(grayLedImage);
						break;
			}
		}

		public String getTooltip()
		{
			return (getStatusStringForPowerSupply(powerIndex));
		}
	}

	protected class PowerSupplyStatusLedRenderer
			extends LedRenderer
	{
		int powerIndex;

		public PowerSupplyStatusLedRenderer(Point offset, int powerIndex)
		{
			super(offset);
			this.powerIndex = powerIndex;
			return;
		}

		public void prepareRenderer()
		{
			// Status 0 is gray and 6 gives no image; every other status lights amber.
			switch (fcSwitch.getPowerSupplyStatus(powerIndex))
			{
					case 0:
						setImage(grayLedImage);
						return;
					case 6:
						setImage(null);
						return;
					default:
						setImage(amberLedImage);
						return;
			}
		}

		public String getTooltip()
		{
			// Shows the raw status text, including for status 6, which has no image.
			return (Status.toString(fcSwitch.getPowerSupplyStatus(powerIndex)));
		}
	}

	protected class CompositePowerSupplyLedRenderer extends LedRenderer
	{
		public CompositePowerSupplyLedRenderer(Point offset)
		{
			super(offset);
		}

		/**
		 * Shows the highest status among all power supplies; with no supplies it shows status
		 * image 0.
		 */
		public void prepareRenderer()
		{
			// determine the worst status
			int status = 0;
			for (int i = 0; i < fcSwitch.getPowerSupplyCount(); i++)
			{
				status = Math.max(status, fcSwitch.getPowerSupplyStatus(i));
			}
			setStatusImage(status);
		}
	}

	protected class FanStatusLedRenderer
			extends LedRenderer
	{
		int fanIndex;

		public FanStatusLedRenderer(Point offset, int fanIndex)
		{
			super(offset);
			this.fanIndex = fanIndex;
			return;
		}

		public void prepareRenderer()
		{
			setStatusImage(fcSwitch.getFanStatus(fanIndex));
		}
	}

	protected class CompositeFanStatusLedRenderer extends LedRenderer
	{
		public CompositeFanStatusLedRenderer(Point offset)
		{
			super(offset);
		}

		/**
		 * Same worst-of rule as the fault LED, except that an all-zero result still goes to status
		 * image 0 and not gray.
		 */
		public void prepareRenderer()
		{
			// determine the worst status
			int status = 0;
			for (int i = 0; i < fcSwitch.getFanCount(); i++)
			{
				if (fcSwitch.getFanStatus(i) > status) status = fcSwitch.getFanStatus(i);
			}
			setStatusImage(status);
		}
	}

	protected class TempStatusLedRenderer
			extends LedRenderer
	{
		public TempStatusLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			final int status = fcSwitch.getTemperatureStatus();

			// A status of 0 shows gray rather than a status image.
			if (status == 0)
			{
				setImage(grayLedImage);
			}
			else
			{
				setStatusImage(status);
			}
		}
	}


	  	class FeaturesAction
  			extends	AbstractAction
	   	{
      			FeaturesAction()
			{
  				super(FabricTreeControl.getResource("AbstractFaceplate.featuresMenu"));
    				return;
			}

  			/**
  			 * The features dialog is not opened when the switch is unreachable; a popup is shown
  			 * instead.
  			 */
  			public void actionPerformed(ActionEvent event)
      			{
        			// is the switch reachable?
                                if (fcSwitch.isReachable() == false)
                                {
                                        PopupDialog.showDialog(SbmUtilities.getFrame(AbstractFaceplate.this), 3, FabricTreeControl.getResource("AbstractFaceplate.unableToPerform"));
                                        return;
                                }

                                final Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
                                final FeaturesDialog dialog = new FeaturesDialog(frame, (Sanbox2)fcSwitch);
                                dialog.setVisible(true);
                                // Runs only after setVisible returns.
                                dialog.clearReferences();
                                return;
      			}
	}

	private void getSupportFile()
	{
  		final Frame frame = SbmUtilities.getFrame(this);
                  // Unlike FeaturesAction, this does not check whether the switch is reachable
                  // first.
                  final GetSupportDialog dialog = new GetSupportDialog(frame, (Sanbox2)fcSwitch);
                  dialog.setVisible(true);
                  dialog.clearReferences();
                  return;
	}

	public Chassis getSwitch()
	{
		return(this.fcSwitch);
	}

   	class ShowEventsAction
   		extends	AbstractAction
   	{
   		public ShowEventsAction()
		{
   			super(FabricTreeControl.getResource("menu.view.showEvents"));
   			return;
		}

   		public ShowEventsAction(String label, String imageName)
		{
   			super(label, new ImageIcon(ImageLoader.getImage(imageName)));
   			return;
		}

   		public void actionPerformed(ActionEvent e)
		{
   			SANsurferEventListener.setEventBrowserVisible(true);
   			return;
		}
    }

    class HelpAction
    		extends	AbstractAction
    {
     	public HelpAction()
 		{
     		super(FabricTreeControl.getResource("menu.help.helpTopics"));
     		return;
 		}

     	public HelpAction(String label, String imageName)
 		{
     		super(label, new ImageIcon(ImageLoader.getImage(imageName)));
     		return;
 		}

     	/**
     	 * Icon only; this action has no name text.
     	 */
     	public HelpAction(Image helpImage)
 		{
 			this.putValue(SMALL_ICON, new ImageIcon(helpImage));
 			return;
 		}

     	public void actionPerformed(ActionEvent e)
 		{
   			FabricTreeControl.showHelp(SbmUtilities.getFrame(AbstractFaceplate.this));
   			return;
 		}
    }

   class UserPreferencesAction
   	extends AbstractAction
   {
   	public UserPreferencesAction()
	{
   		super(FabricTreeControl.getResource("menu.file.preferences"));
   		return;
	}

   	/**
   	 * Icon only; this action has no name text.
   	 */
   	public UserPreferencesAction(String imageName)
	{
   		final Image image = ImageLoader.getImage(imageName);
   		this.putValue(SMALL_ICON, new ImageIcon(image));
   		return;
	}

   	public void actionPerformed(ActionEvent event)
       {
   		final Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
          final UserPreferencesDialog dialog = new UserPreferencesDialog(frame, true);
          dialog.setVisible(true);
   		// Menu enables are refreshed after the preferences dialog returns, so they can follow any
   		// changed preference.
   		AbstractFaceplate.this.setMenuEnables();
   		return;
       }
   }

    class ResetSecondaryCpuWarmAction extends AbstractAction
    {
        public ResetSecondaryCpuWarmAction()
        {
            super(FabricTreeControl.getResource("AbstractFaceplate.warmResetSecondary"));
        }

        public void actionPerformed(ActionEvent e)
        {
            final String ttl = FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryWarmTtl");
                if (shouldResetSecondaryCPU(ttl))
                {
                    final Thunder thunder = (Thunder)fcSwitch;
                    // Warm reset of the secondary CPU blade, done only after the user confirms.
                    thunder.resetBlade(thunder.getSecondaryCPUSlot());
                }
        }
    }

    class ResetSecondaryCpuHardAction extends AbstractAction
    {
        public ResetSecondaryCpuHardAction()
        {
            super(FabricTreeControl.getResource("AbstractFaceplate.hardResetSecondary"));
        }

        public void actionPerformed(ActionEvent e)
        {
            final String ttl = FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryHardTtl");
            if (shouldResetSecondaryCPU(ttl))
            {
                final Thunder thunder = (Thunder)fcSwitch;
                // Hard reset of the secondary CPU blade, done only after the user confirms.
                thunder.hardResetBlade(thunder.getSecondaryCPUSlot());
            }
        }
    }

    /**
     * Asks for confirmation in a modal dialog, with the message wrapped at 48 characters per line.
     * A null value, CLOSED_OPTION or NO_OPTION counts as refusal; with YES_NO_OPTION only YES
     * returns true.
     */
    private boolean shouldResetSecondaryCPU (String ttl)
    {
        final String message = FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryWarning");
        final JOptionPane optionPane = new JOptionPane(message,
                                                       JOptionPane.QUESTION_MESSAGE,
                                                       JOptionPane.YES_NO_OPTION)
        {
            @Override
            public int getMaxCharactersPerLineCount() { return 48; }
        };

        final JDialog dialog = optionPane.createDialog(SbmUtilities.getFrame(this), ttl);

        QUIUtils.center(dialog);
        dialog.setVisible(true);

        // This is read only after the modal dialog has closed, so it holds the user's answer.
        Object retVal = optionPane.getValue();
        if ((retVal == null) ||
            (((Integer)retVal).intValue() == JOptionPane.CLOSED_OPTION) ||
            (((Integer)retVal).intValue() == JOptionPane.NO_OPTION))
        {
            return false;
        }
        return true;
    }

      class HelpAboutAction
      	extends	AbstractAction
      {
       	public HelpAboutAction()
	{
       		super(FabricTreeControl.getResource("menu.help.about"));
       		return;
	}

       	public HelpAboutAction(String imageName)
	{
       		final Image image = ImageLoader.getImage(imageName);
       		this.putValue(SMALL_ICON, new ImageIcon(image));
       		return;
	}

       	/**
       	 * Icon only; this action has no name text.
       	 */
       	public HelpAboutAction(Image image)
	{
		super();
                       this.putValue(SMALL_ICON, new ImageIcon(image));
       		return;
	}

       	public void actionPerformed(ActionEvent e)
	{
       		AbstractFaceplate.this.showHelpAbout();
       		return;
	}
      }

      private void showHelpAbout()
      {
          // The About dialog is built on first use and the same instance is shown again on later
          // calls.
          if (this.helpAboutDialog == null)
          {
            Frame frame = SbmUtilities.getFrame(this);
            this.helpAboutDialog = new HelpAboutDialog(frame, VendorProperties.getFrameTitle());
          }

          this.helpAboutDialog.setVisible(true);
          return;
      }

}
