/*
 * Wraps a PhotoUtil.PhotoRequestInfo so it can move as a flat map keyed by names such as ZID, TYPE
 * and PHOTOSTR. The constructor and getData flatten the request info into that map, and initialize
 * rebuilds a new request info from it. Photo bytes travel as a string under PHOTOSTR, converted
 * with B2S on the way out and S2B on the way in, and the photo and photo string fields are
 * refreshed from each other along both paths.
 */
package com.adventnet.iam;

import com.zoho.accounts.PhotoUtil;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserPhotoVO extends VO {

  @IAM2ProtoAnnotations.WireField(name = "INFO", number = 1)
  private  PhotoUtil.PhotoRequestInfo info;

  @IAM2ProtoAnnotations.WireField(name = "PHOTO", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
  private byte[] photo = null;

  @IAM2ProtoAnnotations.WireField(name = "PHOTOASBASE64", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
  private String photoAsBase64 = null;

  public UserPhotoVO(){}

  /**
   * The string form is built only when bytes exist; the base class is then initialized from
   * getData, so its state matches the flattened request info.
   */
  public UserPhotoVO(PhotoUtil.PhotoRequestInfo info) {
    this.info = info;
    this.photo = (info != null) ? info.getPhoto() : null;
    this.photoAsBase64 = (photo != null) ? B2S(this.photo) : null;
    super.initialize(getData());
  }

  @Override
  public void initialize(Map<String, Object> map) {
    String zid = (String) map.get("ZID");
    PhotoUtil.Type type = getType( map.get("TYPE") );
    PhotoUtil.Size size = getSize( map.get("SIZE") );
    int orgType = getIntValue( map.get("ORGTYPE") );
    int permission = getIntValue( map.get("PERMISSION") );
    boolean isAPI = getBooleanValue( map.get("ISAPI") );
    boolean noData = getBooleanValue( map.get("NODATA") );
    String parentZid = (String) map.get("PARENTZID");
    String portalId = (String) map.get("PORTALID");
    String schedulerToken = (String) map.get("SCHEDULERTOKEN");
    // Photo bytes come only from PHOTOSTR; when that key is absent, both photo fields end up null
    // and the rebuilt request info carries a null photo.
    this.photoAsBase64 = (String) map.get("PHOTOSTR");
    this.photo = (photoAsBase64 != null) ? S2B(this.photoAsBase64 ) : null;
    this.info = new PhotoUtil.PhotoRequestInfo(orgType, zid, type , size, parentZid, schedulerToken)
      .setPermission(permission)
      .setAPI(isAPI)
      .setNoData(noData)
      .setPhoto(this.photo)
      .setPortalId(portalId);
    // Runs after all fields are rebuilt, so the base class sees the same map the request info was
    // built from.
    super.initialize(map);

  }
      
  /**
   * Null gives false and a Boolean is unboxed; anything else is parsed from its string form, so
   * "TRUE" gives true while "yes" or "1" give false.
   */
  private static boolean getBooleanValue(Object value) {
    if (value == null) {
      return false;
    } else if (value instanceof Boolean) {
      return (Boolean) value;
    }
    return Boolean.parseBoolean(String.valueOf(value));
  }

  /**
   * A null value stays null and an existing enum is returned as is; any other value is looked up
   * by its string form through Type.get.
   */
  private static PhotoUtil.Type getType(Object value) {
    if (value == null) {
      return null;
    } else if (value instanceof PhotoUtil.Type) {
      return (PhotoUtil.Type) value;
    }
    return PhotoUtil.Type.get(String.valueOf(value));
  }

  private static PhotoUtil.Size getSize(Object value) {
    if (value == null) {
      return null;
    } else if (value instanceof PhotoUtil.Size) {
      return (PhotoUtil.Size) value;
    }
    return PhotoUtil.Size.get(String.valueOf(value));
  }

  @Override
  public Map<String, Object> getData() {
    Map<String, Object> map = new HashMap<String, Object>();
    // Picks up bytes set on the request info after construction; when the request info has no
    // photo, the earlier bytes are kept.
    if (info != null && info.getPhoto() != null) {
      this.photo = info.getPhoto();
    }
    map.put("ZID", (info != null) ? info.getZid() : null );
    map.put("TYPE", (info != null) ? info.getType() : null );
    map.put("SIZE", (info != null) ? info.getSize() : null );
    // With no request info, the numeric keys get -1, the boolean keys get false and the text keys
    // get null.
    map.put("PERMISSION", (info != null) ? info.getPermission() : -1);
    map.put("ORGTYPE", (info != null) ? info.getOrgType() : -1);
    map.put("ISAPI", (info != null) ? info.isAPI() : false);
    map.put("NODATA", (info != null) ? info.isNoData() : false );
    map.put("PARENTZID", (info != null) ? info.getParentZid() : null);
    map.put("PORTALID", (info != null) ? info.getPortalId() : null);
    map.put("SCHEDULERTOKEN", (info != null) ? info.getSchedulerToken() : null);
    // The string is recomputed only from non-null bytes, so when there are no bytes the previous
    // string, possibly null, is written out.
    if (this.photo != null) {
      this.photoAsBase64 = B2S(this.photo);
    }
    map.put("PHOTOSTR", this.photoAsBase64);
    return map;
  }

  /**
   * Returns the held request info object itself, so changes made through it show up in the next
   * getData call.
   */
  public PhotoUtil.PhotoRequestInfo getPhotoRequestInfo() {
    return this.info;
  }
}
