/*
 * Carries a user's photo metadata (view permission, existence flag, times, user and org ids)
 * filled from a column map, and resolves the effective view permission at read time.
 * getViewPermission can replace the stored permission with an org-enforced policy value fetched
 * through IAMProxy, and toPhotoViewPermission translates one permission code set into another, a
 * mapping UserPreference also applies to enforced policy values.
 */
package com.adventnet.iam;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class UserPhoto extends VO {

  private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(UserPhoto.class.getName());

  @IAM2ProtoAnnotations.WireField(name = "VIEW_PERMISSION", number = 1)
  private int viewPermission = -1;

  @IAM2ProtoAnnotations.WireField(name = "IS_PHOTO_EXISTS", number = 2)
  private int isPhotoExists = -1;

  @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 3)
  private long createdTime = -1;

  @IAM2ProtoAnnotations.WireField(name = "LAST_MODIFIED_TIME", number = 4)
  private long lastModifiedTime = -1;

  @IAM2ProtoAnnotations.WireField(name = "ZUID", number = 5)
  private long zuid = -1;

  @IAM2ProtoAnnotations.WireField(name = "ZAID", number = 6)
  private long zaid = -1;

  public UserPhoto() {}

  public UserPhoto(Map<String, Object> map) {
    super(map);
    initialize(map);
  }

  @Override
  public void initialize(Map<String, Object> map) {
    // The base class initializes first; each getter below then receives the field's current value,
    // -1 on a fresh object, as its fallback argument.
    super.initialize(map);
    viewPermission = getInteger(map, "VIEW_PERMISSION", viewPermission);
    isPhotoExists = getInteger(map, "IS_PHOTO_EXISTS", isPhotoExists);
    lastModifiedTime = getLongValue(map, "LAST_MODIFIED_TIME", lastModifiedTime);
    createdTime = getLongValue(map, "CREATED_TIME", createdTime);
    zuid = getLongValue(map, "ZUID", zuid);
    zaid = getSafeLongValue(map, "ZAID", zaid);
  }

  /**
   * The policy lookup runs only when both ids are set and a photo exists; a non -1 result
   * overwrites the field, so later calls to getPhotoViewPermission also see it.
   */
  public int getViewPermission() {
    if(zuid != -1 && zaid != -1) {
      try {
        if (getIsPhotoExists()) {
          // The policy value goes through toString and parseInt, so a non-numeric value throws
          // here; the catch below logs it and the stored permission is returned unchanged.
          int enforcedPhotoViewPermission = Integer.parseInt(IAMProxy._getIAMInstance().getOrgAPI().getOrgPolicy(String.valueOf(zaid), OrgPolicy.Policy.ENFORCED_PHOTO_VIEW_PERMISSION).toString());
          if (enforcedPhotoViewPermission != -1) {
            this.viewPermission = enforcedPhotoViewPermission;
          }
        }
      } catch(Exception e) {
        LOGGER.log(Level.WARNING, "Exception in org policy operation :: {0} ", new Object[]{e});
      }
    }
    return viewPermission;
  }

  public boolean getIsPhotoExists() {
    // Only a stored value of exactly 1 counts; the -1 default and 0 both give false.
    return isPhotoExists == 1 ? true : false;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public long getLastModifiedTime() {
    return lastModifiedTime;
  }

  /**
   * Reads the field directly without the policy lookup, so the result depends on whether
   * getViewPermission ran earlier on this object.
   */
  public int getPhotoViewPermission() {
    return toPhotoViewPermission(viewPermission);
  }

  /**
   * For example, 2 maps to 1 and 3 maps to 4, while 4, -1 and any unlisted code all give 0.
   */
  public static int toPhotoViewPermission(int viewPermission) {
    switch (viewPermission) {
      case 1:
        return 3;
      case 2:
        return 1;
      case 3:
        return 4;
      case 4:
        return 0;
      default:
        return 0;
    }
  }

}
