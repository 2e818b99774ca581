/*
 * Holds a firmware version as five integers (major, minor, branch, tag, build), built either from
 * a packed 32-bit word or from a dotted string such as the one FwFile produces. equals, hashCode
 * and compareTo all use the same five fields in the same order, so equal versions compare as 0 and
 * hash alike.
 */
package com.rennemex.device.fcfabric;

public class FwVersion implements Comparable{

    /**
     * After lowercasing and dropping v this is four dot tokens, the last split into tag 0 and
     * build 0.
     */
    public static final FwVersion UNKNOWN_VERSION=new FwVersion("V0.0.0.0-0");
    int major;
    int minor;
    int branch;
    int tag;
    int build;

    /**
     * Unpacks bytes from high to low; this constructor never sets build, so it stays 0. Masking
     * keeps the sign bit, so a top byte such as 0x81 shifts to -127 and the +256 restores 129.
     */
    public FwVersion (int value){

      major=(int)((value & 0xff000000)>>24);
      if (major<0){
        major+=256;
      }

      minor=(int)((value & 0xff0000)>>16);
      if (minor<0){
        minor+=256;
      }

      // Major at most 1 with minor below 4 selects the old layout, where tag takes the low 16
      // bits: 0x01030005 gives major 1, minor 3, tag 5.
      if (major<=1 && minor <4){
        //old revision numbering scheme. No build number
        branch=0;
        tag=(int)(value & 0xffff);
        if (tag<0){
          tag+=256;
        }

      }else{
        //new revision numbering scheme.
        branch=(int)((value & 0xff00)>>8);
        tag=(int)(value & 0xff);
      }
    }

    public FwVersion(String from){
        // Every v is removed before splitting on dots; a token count other than 2, 4 or 5, or a
        // non-numeric field, throws NumberFormatException.
        String[] tokens=from.toLowerCase().replaceAll("v","").split("\\.");

        if (tokens.length!= 2 && tokens.length!= 4 && tokens.length!=5){
          throw new NumberFormatException("Bad version string format");
        }

        major=Integer.parseInt(tokens[0]);

        switch (tokens.length){
          // "1.3-5-0" splits into minor 3 and tag 5; the third part must exist but is not parsed.
          case 2:
            //old revision numbering scheme. No build number
            String[] subToks=tokens[1].split("-");

            if (subToks.length!= 3 ){
              throw new NumberFormatException("Bad version string format");
            }

            minor=Integer.parseInt(subToks[0]);
            branch=0;
            tag=Integer.parseInt(subToks[1]);
            break;

          case 4:
            //new revision numbering scheme.
            minor=Integer.parseInt(tokens[1]);
            branch=Integer.parseInt(tokens[2]);
            subToks=tokens[3].split("-");

            if (subToks.length!= 2 ){
              throw new NumberFormatException("Bad version string format");
            }

            tag=Integer.parseInt(subToks[0]);
            build=Integer.parseInt(subToks[1]);
            break;

          case 5:
              //new revision numbering scheme.
              minor=Integer.parseInt(tokens[1]);
              branch=Integer.parseInt(tokens[2]);
              tag=Integer.parseInt(tokens[3]);
              build=Integer.parseInt(tokens[4]);
              break;
        }

    }


    @Override
  public String toString() {
        String string="";

        // With major 1 and minor below 4 the version prints as major.minor-tag; all others print
        // all five fields dotted, without the leading v, which the five-token case parses back.
        if (major == 1 && minor < 4){
          //old numbering scheme, omit build number
          string=getMajor()+"."+getMinor()+"-"+getTag();
        }else{
          string=getMajor()+"."+getMinor()+"."+getBranch()+"."+getTag()+"."+getBuild();
        }

        return  string;
    }

    public int getMajor(){
        return major;
    }

    public int getMinor(){
        return minor;
    }

    public int getBranch() {
        return branch;
    }

    public int getTag(){
        return tag;
    }

    public int getBuild(){
        return build;
    }

    @Override
  public boolean equals(Object obj) {
        if (!(obj instanceof FwVersion)){
            return false;
        }

        FwVersion fwVer=(FwVersion)obj;
        if (fwVer.getMajor() == major &&
            fwVer.getMinor() == minor &&
            fwVer.getBranch() == branch &&
            fwVer.getTag() == tag &&
            fwVer.getBuild() == build) {
                return true;
        }

        return false;
    }

    @Override
  public int hashCode() {
        int result = 13;
        result = 37*result + major;
        result = 37*result + minor;
        result = 37*result + branch;
        result = 37*result + tag;
        result = 37*result + build;
        return result;
    }

    /**
     * The first field that differs, in the order major, minor, branch, tag, build, decides the
     * result; a non-FwVersion argument throws ClassCastException.
     */
    public int compareTo(Object other){
        FwVersion fwVer = (FwVersion)other;

        if (this.getMajor() < fwVer.getMajor()){
            return -1;
        }else if(this.getMajor() > fwVer.getMajor()){
            return 1;
        }
        if (this.getMinor() < fwVer.getMinor()){
            return -1;
        }else if(this.getMinor() > fwVer.getMinor()){
            return 1;
        }
        if (this.getBranch() < fwVer.getBranch()){
            return -1;
        }else if(this.getBranch() > fwVer.getBranch()){
            return 1;
        }
        if (this.getTag() < fwVer.getTag()){
            return -1;
        }else if(this.getTag() > fwVer.getTag()){
            return 1;
        }
        if (this.build < fwVer.getBuild()){
            return -1;
        }else if(this.build > fwVer.getBuild()){
            return 1;
        }
        return 0;
    }


}
