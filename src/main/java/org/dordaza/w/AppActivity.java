/*
 * Gives the base activity per-build switches: each answer comes from an exact string match on
 * getChannel() or getPrjid(), or is a fixed value. The methods share no state and read the channel
 * or project id afresh on each call.
 */
package org.dordaza.w;

import com.gamesdk.ChannelActivity;

public class AppActivity extends ChannelActivity {

    @Override
    public boolean LOGENABLE(){
        boolean enable=true;
        return enable;
    }

    @Override
    public boolean IsOppo(){
        String channel=getChannel();
        // True only for these five exact, case-sensitive channel names; a null channel would throw
        // here, since equals is called on it.
        return channel.equals("oppo") || channel.equals("oppo2") || channel.equals("opposd") ||
                channel.equals("oppomj") ||  channel.equals("oppoml");
    }

    public float CameraMoveRateSpeed(){//相机移动速度控制
        return 0.01f;
    }

    /**
     * Debug pay, ad debugging and the debug menu switch on for the same two project ids, so
     * changing that pair means editing all three checks.
     */
    public boolean DebugPay(){
        if (getPrjid().equals("333313") ||  getPrjid().equals("0")){
            return true;
        }else {
            return false;
        }
    }

    public String DebugVersions(){
        String versions="";
        return versions;
    }
    public boolean ISADDEBUG(){
        if (getPrjid().equals("333313") ||  getPrjid().equals("0")){
            return true;
        }else {
            return false;
        }
    }


    public boolean IsPingCe() {
        if (getPrjid().equals("38669002")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Every channel not matched here gets an empty string.
     */
    public String GetEmail(){
        if (getChannel().equals("vivo")){
            return "客服邮箱： customer@service-a.example";
        }else if(getChannel().equals("oppo") || getChannel().equals("oppomj") ){
            return "客服 QQ：" + "1000000000";
        }else if(getChannel().equals("vivoml") ){
            return "客服邮箱:" + "customer@service-b.example";
        }else {
            return "";
        }
    }

    public boolean ISDEBGMENU(){
        if (getPrjid().equals("333313") ||  getPrjid().equals("0")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Always true, whatever the channel or project id.
     */
    public boolean ISYUANS() {
        return true;
    }
}
