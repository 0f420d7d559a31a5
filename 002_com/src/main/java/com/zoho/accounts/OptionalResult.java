/*
 * Holds the outcome for one optional user sub-resource as a wire object: its status, error code
 * and description, or success message, plus a resource code. Both convenience constructors build a
 * map with these keys and pass it to initialize, the same path used for data arriving as a map.
 * initialize turns a Status enum in the map into its int code and rebuilds the enum, the error
 * code object and the resource code from the map. The enum form of the status and the error code
 * is kept in fields that are not sent on the wire.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.VO;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class OptionalResult extends VO {

  private IAM2APIResponse.Status statusEnum = IAM2APIResponse.Status.UNKNOWN;

  /**
   * Each sub-resource carries a numeric code (100, 101, 102); getStatusById maps a code back to
   * its constant and falls back to UNKNOWN for any other code.
   */
  public enum UserSubResources {
    UNKNOWN(100), USER_LOCATION(101), USER_EXTENDEDINFO(102);

    private int subResourceCode = 0;

    UserSubResources(int rc){
      this.subResourceCode = rc;
    }

    public int getResourceCode(){
      return subResourceCode;
    }

    /**
     * The values() array is cached once so that lookups do not copy the array on every call.
     */
    private static final UserSubResources[] VALUES = values();
    public static UserSubResources getStatusById(int resource) {
      for(UserSubResources subResource : VALUES){
        if(subResource.getResourceCode()==resource){
          return subResource;
        }
      }
      return UNKNOWN;
    }

  }

  @IAM2ProtoAnnotations.WireField(name = "status", number = 1)
  private int status = IAM2APIResponse.Status.UNKNOWN.getStatus();

  @IAM2ProtoAnnotations.WireField(name = "errorCode", number = 2)
  private String errorCode = null;

  @IAM2ProtoAnnotations.WireField(name = "errorDesc", number = 3)
  private String errorDesc = null;

  @IAM2ProtoAnnotations.WireField(name = "successMessage", number = 4)
  private String successMessage = null;

  private IAMException.IAMErrorCode iamErrorCode = null;

  @IAM2ProtoAnnotations.WireField(name = "resourceCode", number = 5)
  private int resourceCode = UserSubResources.UNKNOWN.getResourceCode();

  public OptionalResult() {
    super();
  }

  /** Constructs a successful OptionalResult for the given sub resource. */
  public OptionalResult(UserSubResources optionalName, IAM2APIResponse.Status status, String successMessage) {
    super();
    Map<String, Object> optionalDataStatus = new HashMap<>();
    // The code is stored as a string; initialize reads it back as an int through getInteger.
    optionalDataStatus.put("resourceCode", String.valueOf(optionalName.getResourceCode()));
    optionalDataStatus.put("successMessage", successMessage);
    optionalDataStatus.put("status", status);
    initialize(optionalDataStatus);
  }

  /** Constructs a failed OptionalResult; the error code's description is used when no description is given. */
  public OptionalResult(UserSubResources optionalName, IAM2APIResponse.Status status, IAMException.IAMErrorCode errorCode, String errorDesc) {
    super();
    Map<String, Object> optionalDataStatus = new HashMap<>();
    optionalDataStatus.put("resourceCode", String.valueOf(optionalName.getResourceCode()));
    optionalDataStatus.put("errorCode", errorCode.getErrorCode());
    // A null description is replaced with the error code's own description, so errorDesc is set in
    // both cases.
    optionalDataStatus.put("errorDesc", errorDesc!=null ? errorDesc : errorCode.getDescription());
    optionalDataStatus.put("status", status);
    initialize(optionalDataStatus);
  }

  @Override
  public void initialize(Map<String, Object> map) {
    // The base class stores the map first; the typed fields below are then derived from that same
    // map.
    super.initialize(map);
    if (!map.isEmpty()) {
      // When the caller supplies the Status enum, it is replaced in the map by its int code so the
      // stored data holds the wire form. Otherwise an int status (default UNKNOWN) is read and
      // mapped back to the enum.
      if (map.get("status") != null && map.get("status") instanceof IAM2APIResponse.Status) {
        statusEnum = ((IAM2APIResponse.Status) map.get("status"));
        map.put("status", statusEnum.getStatus());
      } else {
        statusEnum = IAM2APIResponse.Status.getStatusById(getInteger(map, "status", IAM2APIResponse.Status.UNKNOWN.getStatus()));
      }
      status = statusEnum.getStatus();

      if (map.containsKey("errorCode")) {
        errorCode = map.get("errorCode").toString();
        // The IAMErrorCode enum is obtained by constructing an IAMException from the error code
        // string.
        iamErrorCode = new IAMException(errorCode).getErrorCodeObj();
      }

      if (map.containsKey("errorDesc")) {
        errorDesc = map.get("errorDesc").toString();
      }
      if (map.containsKey("successMessage")) {
        successMessage = (String) map.get("successMessage");
      }

      if (map.containsKey("resourceCode")) {
        resourceCode = getInteger(map, "resourceCode", UserSubResources.UNKNOWN.getResourceCode());
      }
    }
    else {
      // An empty map only resets the status to UNKNOWN; every other field keeps its default.
      statusEnum = IAM2APIResponse.Status.UNKNOWN;
    }

  }

  /**
   * @return name of the optional resource, one of {@link UserSubResources}
   */
  public String getResourceName(){
    // A code with no matching constant yields "UNKNOWN".
    return UserSubResources.getStatusById(resourceCode).name();
  }
  /**
   * @return Status of the requested resource
   */
  public IAM2APIResponse.Status getStatus() {
    return statusEnum;
  }

  /**
   * @return Success message of the reterievd response
   */
  public String getSuccessMessage() {
    return successMessage;
  }

  /**
   * @return IAM error code
   */
  public IAMException.IAMErrorCode getIAMErrorCode() {
    return iamErrorCode;
  }

  /**
   * @return IAM error description
   */
  public String getIAMErrorDesc() {
    return errorDesc;
  }


}
