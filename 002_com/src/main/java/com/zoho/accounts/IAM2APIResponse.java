/*
 * A wire-serialisable API result that holds a status, an optional error code and description, a
 * success message, an id, free-form info and a list of optional results. Data moves both ways
 * through the VO map: initialize reads a map into the typed fields, and build writes the typed
 * fields back into a new map passed to super.initialize. The two convenience constructors build a
 * success or failure map and go through initialize. Setters change only the typed fields, so build
 * must be called after them for the changes to reach the superclass.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.VO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WireObject
public class IAM2APIResponse extends VO {

  public enum Status {

    UNKNOWN(0),
    SUCCESS(1),
    PARTIALSUCCESS(2),
    FAILURE(3);

    private int status = 0;

    private Status(int status) {
      this.status = status;
    }
    public int getStatus(){
      return this.status;
    }
    /**
     * Linear search over the constants. An unknown id such as 7 yields UNKNOWN rather than an
     * exception, while 2 gives PARTIALSUCCESS.
     */
    public static Status getStatusById(int status) {
      for (Status stats : Status.values()) {
        if (stats.getStatus() == status) {
          return stats;
        }
      }
      return Status.UNKNOWN;
    }
  }

  public IAM2APIResponse() {
  }
  
   public IAM2APIResponse(Status status, String successMsg, String id) {
    Map<String, Object> map = new HashMap<>();
    map.put("status", status.getStatus());
    map.put("successMessage", successMsg);
    map.put("id", id);

    this.initialize(map);
  }
  
  public IAM2APIResponse(Status status, IAMErrorCode errorCode, String errorDesc) {
    Map<String, Object> map = new HashMap<>();
    map.put("status", status.getStatus());
    map.put("errorCode", errorCode.getErrorCode());
    // A null description falls back to the error code's own description.
    map.put("errorDesc", errorDesc != null ? errorDesc : errorCode.getDescription());

    this.initialize(map);
  }

  @Override
  public void initialize(Map<String, Object> map) {
    super.initialize(map);
    // An empty map resets the status to UNKNOWN and leaves every other field untouched. For a
    // non-empty map, each field is set only when its key is present, so absent keys keep their
    // earlier values.
    if (!map.isEmpty()) {
      // The status int is read with UNKNOWN's id as the default and then mapped to the enum, so 3
      // becomes FAILURE.
      responseStatus = Status.getStatusById(getInteger(map, "status", Status.UNKNOWN.getStatus()));
      if (map.containsKey("errorCode")) {
        errorCode = map.get("errorCode").toString();
        // The error code object is rebuilt from its string form through IAMException, so
        // iamErrorCode is whatever IAMException maps that string to.
        iamErrorCode = new IAMException(errorCode).getErrorCodeObj();
      }
      if (map.containsKey("errorDesc")) {
        errorDesc = map.get("errorDesc").toString();
      }
      if (map.containsKey("successMessage")) {
        // These casts throw ClassCastException if the map holds a non-String value under the key.
        successMessage = (String) map.get("successMessage");
      }
      if (map.containsKey("id")) {
        id = (String) map.get("id");
      }
      if (map.containsKey("info")) {
        info = (String) map.get("info");
      }
      if (map.containsKey("optionalDataStatus") || map.containsKey("com.zoho.accounts.OptionalResult")) {
        // The list may arrive under either key. The class-name key is read only when the first key
        // is absent or maps to null. The cast is unchecked, so element types are not verified
        // here.
        optionalDataStatus = (List<OptionalResult>) map.get("optionalDataStatus");
        if(optionalDataStatus == null)
        {
          optionalDataStatus = (List<OptionalResult>) map.get("com.zoho.accounts.OptionalResult");
        }
      }
    }
    else {
      responseStatus = Status.UNKNOWN;
    }
  }

  /**
   * Field initialisers run after the superclass constructor and before each constructor body, so
   * the values that the constructors' initialize calls set are not overwritten.
   */
  @WireField(name = "status", number = 1)
  private int status = Status.UNKNOWN.getStatus();
  /**
   * getStatus returns responseStatus, not the status int, and build serialises it.
   */
  private Status responseStatus = Status.UNKNOWN;
  private IAMErrorCode iamErrorCode = null;
  @WireField(name = "errorCode", number = 2)
  private String errorCode = null;
  @WireField(name = "errorDesc", number = 3)
  private String errorDesc = null;
  @WireField(name = "successMessage", number = 4)
  private String successMessage = null;
  @WireField(name = "id", number = 5)
  private String id = null;
  @WireField(name = "info", number = 6)
  private String info = null;
  @WireField(name = "optionalDataStatus", number = 7)
  private List<OptionalResult> optionalDataStatus = null;

  public Status getStatus() {
    return this.responseStatus;
  }

  public void setStatus(Status responseStatus) {
    this.responseStatus = responseStatus;
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getSuccessMessage() {
    return this.successMessage;
  }

  public void setSuccessMessage(String successMessage) {
    this.successMessage = successMessage;
  }

  public IAMErrorCode getIAMErrorCode() {
    return this.iamErrorCode;
  }
  public String getIAMErrorDesc(){
    return this.errorDesc;
  }
  public void setIAMErrorCode(IAMErrorCode errorMessage) {
    this.iamErrorCode = errorMessage;
  }

  /**
   * @return the info
   */
  public String getInfo() {
    return info;
  }

  /**
   * @param info the info to set
   */
  public void setInfo(String info) {
    this.info = info;
  }

  /**
   * Appends rather than replaces, creating the list on first use, so repeated calls accumulate
   * results.
   */
  public void setOptionalDataStatus(OptionalResult result) {
    if (this.optionalDataStatus == null) {
      this.optionalDataStatus = new ArrayList<>();
    }
    this.optionalDataStatus.add(result);
  }

  public List<OptionalResult> getOptionalDataStatus() {
    return this.optionalDataStatus;
  }

  public void build() {
    Map<String, Object> voMap = new HashMap<String, Object>();
    voMap.put("status", this.responseStatus.getStatus());
    // The error code and description are written only when an error code object is set. The
    // description falls back to the code's default text.
    if (this.iamErrorCode != null) {
      voMap.put("errorCode", this.getIAMErrorCode().getErrorCode());
      voMap.put("errorDesc", (this.getIAMErrorDesc() != null)?this.getIAMErrorDesc():this.getIAMErrorCode().getDescription());
    }
    if (this.successMessage != null) {
      voMap.put("successMessage", this.successMessage);
    }
    if (this.id != null) {
      voMap.put("id", this.id);
    }
    if (this.info != null) {
      voMap.put("info", this.info);
    }
    if (this.optionalDataStatus != null) {
      voMap.put("optionalDataStatus", this.optionalDataStatus);
    }
    // Only non-null fields are put, so an unset message, id, info or list is absent from the map
    // rather than present as null.
    super.initialize(voMap);
  }
}
