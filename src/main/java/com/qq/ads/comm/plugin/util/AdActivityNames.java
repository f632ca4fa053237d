package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class AdActivityNames {
  public static String getAdActivityName() {
    String adActivityName = CustomPkgConstants.getADActivityName();
    if (null == adActivityName) return HexDecryptUtils.decrypt(new byte[] {}, 25);
    else return adActivityName;
  }

  public static String getDownloadServiceName() {
    String downLoadServiceName = CustomPkgConstants.getDownLoadServiceName();
    if (null == downLoadServiceName) return HexDecryptUtils.decrypt(new byte[] {}, 237);
    else return downLoadServiceName;
  }

  public static String getLandscapeAdActivityName() {
    String landscapeADActivityName = CustomPkgConstants.getLandscapeADActivityName();
    if (null == landscapeADActivityName)
      return Base64DecryptUtils.decrypt(new byte[] {}, 134);
    else return landscapeADActivityName;
  }

  public static String getPortraitAdActivityName() {
    String portraitADActivityName = CustomPkgConstants.getPortraitADActivityName();
    if (null == portraitADActivityName)
      return Base64DecryptUtils.decrypt(new byte[] {}, 75);
    else return portraitADActivityName;
  }

  public static String getRewardvideoLandscapeAdActivityName() {
    String rewardvideoLandscapeADActivityName =
        CustomPkgConstants.getRewardvideoLandscapeADActivityName();
    if (null == rewardvideoLandscapeADActivityName)
      return HexDecryptUtils.decrypt(new byte[] {}, 1);
    else return rewardvideoLandscapeADActivityName;
  }

  public static String getRewardvideoPortraitAdActivityName() {
    String rewardvideoPortraitADActivityName =
        CustomPkgConstants.getRewardvideoPortraitADActivityName();
    if (null == rewardvideoPortraitADActivityName)
      return Base64DecryptUtils.decrypt(new byte[] {}, 32);
    else return rewardvideoPortraitADActivityName;
  }
}
