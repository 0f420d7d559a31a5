/*
 * Defines an access-log record, AccessLog, with 23 optional scalar fields and a repeated list of
 * name/value Params entries, together with builders and Protocol Buffers wire-format writing and
 * parsing for both message types. Each message is filled only through its Builder, which mutates
 * one private message object in place and hands that same object over on build; no code here
 * changes a message after that, so its cached serialized size stays valid. Parsing runs
 * newBuilder().mergeFrom(...) and then buildParsed(), while writing runs getSerializedSize()
 * before writeTo emits the present fields in field-number order. The outer class's static block
 * builds the file descriptor and field accessor tables that reflective library code reads, and
 * each message's static block calls internalForceInit() so that this setup has run before any
 * descriptor is requested.
 */
package com.adventnet.iam.logging;

/**
 * Holder for both message classes and for the static descriptor state they share; it has only
 * static members and a private constructor, so it is never instantiated.
 */
public final class AccessLogsProtos {
  private AccessLogsProtos() {}
  /**
   * Has an empty body because the schema behind this class declares no extensions, so there is
   * nothing to add to the registry; callers may still pass one in.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Immutable record of one logged request. Each optional field pairs a value with a boolean
   * presence flag, and params_ holds zero or more Params entries; all of them are set only through
   * AccessLog.Builder.
   */
  public static final class AccessLog extends
      com.google.protobuf.GeneratedMessage {
    // Use AccessLog.newBuilder() to construct.
    private AccessLog() {
      initFields();
    }
    /**
     * Used only to create the shared default instance in the static block, which calls
     * initFields() itself after internalForceInit() has run the outer class's descriptor setup.
     */
    private AccessLog(boolean noInit) {}
    
    /**
     * Shared message with no field set and an empty params list. mergeFrom compares against it by
     * identity to skip work, and the string clearX methods copy their reset value from it.
     */
    private static final AccessLog defaultInstance;
    public static AccessLog getDefaultInstance() {
      return defaultInstance;
    }
    
    public AccessLog getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // This static is assigned by the outer class's static block; the static block of this class
      // calls internalForceInit() so that assignment has happened before this method can be
      // reached.
      return com.adventnet.iam.logging.AccessLogsProtos.internal_static_logging_AccessLog_descriptor;
    }
    
    /**
     * Library reflection such as getField and setField on the message resolves fields through this
     * table, which maps each field to accessor methods found by name.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.adventnet.iam.logging.AccessLogsProtos.internal_static_logging_AccessLog_fieldAccessorTable;
    }
    
    /**
     * One name/value pair attached to an AccessLog, with both parts optional strings; it follows
     * the same presence-flag, memoized-size and single-use builder rules as the enclosing message.
     */
    public static final class Params extends
        com.google.protobuf.GeneratedMessage {
      // Use Params.newBuilder() to construct.
      private Params() {
        // Reached through Builder.create() and Builder.clear(); initFields() does nothing, so both
        // fields start unset with empty-string values.
        initFields();
      }
      private Params(boolean noInit) {}
      
      /**
       * Empty Params shared by every caller; mergeFrom(Params) returns at once when handed this
       * exact object, and clearParamName/clearParamValue read their reset value from it.
       */
      private static final Params defaultInstance;
      public static Params getDefaultInstance() {
        return defaultInstance;
      }
      
      public Params getDefaultInstanceForType() {
        return defaultInstance;
      }
      
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.adventnet.iam.logging.AccessLogsProtos.internal_static_logging_AccessLog_Params_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.adventnet.iam.logging.AccessLogsProtos.internal_static_logging_AccessLog_Params_fieldAccessorTable;
      }
      
      // optional string param_name = 1;
      public static final int PARAM_NAME_FIELD_NUMBER = 1;
      /**
       * Presence is tracked apart from the value: setParamName("") sets this flag, so writeTo
       * still emits field 1 with an empty string, while an unset name emits nothing.
       */
      private boolean hasParamName;
      /**
       * Starts as the empty string, so getParamName() never returns null even when hasParamName()
       * is false.
       */
      private String paramName_ = "";
      public boolean hasParamName() { return hasParamName; }
      public String getParamName() { return paramName_; }
      
      // optional string param_value = 2;
      public static final int PARAM_VALUE_FIELD_NUMBER = 2;
      private boolean hasParamValue;
      private String paramValue_ = "";
      public boolean hasParamValue() { return hasParamValue; }
      public String getParamValue() { return paramValue_; }
      
      private void initFields() {
      }
      /**
       * Params has no required fields, so this always returns true and the uninitialized-message
       * checks in build() and buildParsed() never throw for it.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // Fills memoizedSerializedSize before any bytes go out; the returned value is not used
        // here.
        getSerializedSize();
        if (hasParamName()) {
          output.writeString(1, getParamName());
        }
        if (hasParamValue()) {
          output.writeString(2, getParamValue());
        }
        // Written last, after the known fields, so fields with numbers this schema does not know,
        // kept from an earlier parse, survive a parse-and-write round trip.
        getUnknownFields().writeTo(output);
      }
      
      /**
       * -1 means not yet computed; a real size is never negative, so the sentinel cannot clash
       * with a cached value. Caching is sound only because the message is not changed after build.
       */
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
      
        size = 0;
        if (hasParamName()) {
          // Each present string costs one tag byte, a varint length and the UTF-8 bytes; for
          // example a name "id" adds 1 + 1 + 2 = 4 bytes.
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(1, getParamName());
        }
        if (hasParamValue()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(2, getParamValue());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }
      
      public static Params parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom overload follows this shape: a fresh builder merges the whole input and
        // buildParsed() hands over the result; malformed bytes raise
        // InvalidProtocolBufferException, and the stream forms may also raise IOException from
        // reading.
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static Params parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static Params parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static Params parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static Params parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static Params parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      /**
       * Reads a varint length prefix and then exactly that many bytes, so several records can sit
       * one after another in a stream; it returns null when the stream is already at its end
       * before a prefix, which lets a reader loop until null.
       */
      public static Params parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static Params parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static Params parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static Params parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      
      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Copies only the fields set on prototype, plus its unknown fields, into a new builder;
       * String values are immutable, so they are shared rather than duplicated.
       */
      public static Builder newBuilder(Params prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      /**
       * Yields a builder whose later changes never affect this message, because mergeFrom copies
       * values into the builder's own fresh object.
       */
      public Builder toBuilder() { return newBuilder(this); }
      
      /**
       * Mutable front end over a single Params held in result. The builder is single-use: after
       * build() or buildPartial() the message belongs to the caller and this builder cannot be
       * used again.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessage.Builder<Builder> {
        /**
         * The message being filled; set by create(), replaced by clear(), and set to null by
         * buildPartial(), which is how clear() and buildPartial() detect reuse after a build.
         */
        private Params result;
        
        // Construct using Params.newBuilder()
        private Builder() {}
        
        private static Builder create() {
          Builder builder = new Builder();
          builder.result = new Params();
          return builder;
        }
        
        protected Params internalGetResult() {
          return result;
        }
        
        /**
         * Swaps in a new empty Params, dropping both set fields and any kept unknown fields;
         * calling it after a build throws IllegalStateException instead of reviving the builder.
         */
        public Builder clear() {
          if (result == null) {
            throw new IllegalStateException(
              "Cannot call clear() after build().");
          }
          result = new Params();
          return this;
        }
        
        /**
         * Produces an independent builder with the same field values and unknown fields; later
         * changes to either builder are not seen by the other.
         */
        public Builder clone() {
          return create().mergeFrom(result);
        }
        
        public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
          return Params.getDescriptor();
        }
        
        public Params getDefaultInstanceForType() {
          return Params.getDefaultInstance();
        }
        
        public boolean isInitialized() {
          return result.isInitialized();
        }
        public Params build() {
          // The null test lets a second build() fall through to buildPartial(), which reports
          // reuse with IllegalStateException rather than failing inside isInitialized().
          if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return buildPartial();
        }
        
        /**
         * Reached only from the parse methods; it turns an uninitialized-message error into
         * InvalidProtocolBufferException so parsing reports one checked exception type, though
         * with no required fields this branch never fires.
         */
        private Params buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
          if (!isInitialized()) {
            throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
          }
          return buildPartial();
        }
        
        public Params buildPartial() {
          if (result == null) {
            throw new IllegalStateException(
              "build() has already been called on this Builder.");
          }
          // The message object itself is returned, not a copy; clearing result stops this builder
          // from mutating a message the caller now holds, and every setter dereferences result, so
          // none may be called afterwards.
          Params returnMe = result;
          result = null;
          return returnMe;
        }
        
        /**
         * Takes the direct path when other is a Params; any other message type goes to the
         * library's descriptor-based merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
          if (other instanceof Params) {
            return mergeFrom((Params)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }
        
        public Builder mergeFrom(Params other) {
          // The identity test skips the default instance, which has nothing set; an equal but
          // distinct empty Params still passes through the checks below with the same effect.
          if (other == Params.getDefaultInstance()) return this;
          // Only fields present on other overwrite this builder's values; a field unset on other
          // leaves the current value and flag as they are.
          if (other.hasParamName()) {
            setParamName(other.getParamName());
          }
          if (other.hasParamValue()) {
            setParamValue(other.getParamValue());
          }
          this.mergeUnknownFields(other.getUnknownFields());
          return this;
        }
        
        public Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          // Seeded with the builder's current unknown fields, so merging input into a builder that
          // already holds some keeps them and adds the new ones.
          com.google.protobuf.UnknownFieldSet.Builder unknownFields =
            com.google.protobuf.UnknownFieldSet.newBuilder(
              this.getUnknownFields());
          while (true) {
            // A tag packs (field number << 3) | wire type; readTag() returns 0 at the end of the
            // input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                this.setUnknownFields(unknownFields.build());
                return this;
              default: {
                // The library stores a field this schema does not know into unknownFields and
                // returns false only on an end-group tag, which ends this message when it was read
                // as a group.
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  this.setUnknownFields(unknownFields.build());
                  return this;
                }
                break;
              }
              // 10 = (1 << 3) | 2, field 1 with the length-delimited wire type; 18 below is (2 <<
              // 3) | 2. When the same field appears twice in the input, the later value wins
              // because the setter overwrites.
              case 10: {
                setParamName(input.readString());
                break;
              }
              case 18: {
                setParamValue(input.readString());
                break;
              }
            }
          }
        }
        
        
        // optional string param_name = 1;
        public boolean hasParamName() {
          return result.hasParamName();
        }
        public String getParamName() {
          return result.getParamName();
        }
        /**
         * Rejects null so that a true presence flag never pairs with a null value, which writeTo
         * and getSerializedSize would otherwise pass to the string encoder; returns this so calls
         * can be chained.
         */
        public Builder setParamName(String value) {
          if (value == null) {
    throw new NullPointerException();
  }
  result.hasParamName = true;
          result.paramName_ = value;
          return this;
        }
        public Builder clearParamName() {
          // Clearing resets both the flag and the value, so getParamName() returns the default ""
          // again and the field is no longer written.
          result.hasParamName = false;
          result.paramName_ = getDefaultInstance().getParamName();
          return this;
        }
        
        // optional string param_value = 2;
        public boolean hasParamValue() {
          return result.hasParamValue();
        }
        public String getParamValue() {
          return result.getParamValue();
        }
        public Builder setParamValue(String value) {
          if (value == null) {
    throw new NullPointerException();
  }
  result.hasParamValue = true;
          result.paramValue_ = value;
          return this;
        }
        public Builder clearParamValue() {
          result.hasParamValue = false;
          result.paramValue_ = getDefaultInstance().getParamValue();
          return this;
        }
      }
      
      static {
        // The noInit constructor skips initFields(); internalForceInit() then makes the outer
        // class run its static block so the descriptor statics exist, and only afterwards is the
        // default instance initialized.
        defaultInstance = new Params(true);
        com.adventnet.iam.logging.AccessLogsProtos.internalForceInit();
        defaultInstance.initFields();
      }
    }
    
    // optional string req_id = 1;
    public static final int REQ_ID_FIELD_NUMBER = 1;
    /**
     * AccessLog's scalar fields all follow the pattern seen in Params: a presence flag, a value
     * with a non-null default, and getters that return the default when the flag is false.
     */
    private boolean hasReqId;
    private String reqId_ = "";
    public boolean hasReqId() { return hasReqId; }
    public String getReqId() { return reqId_; }
    
    // optional string service_name = 2;
    public static final int SERVICE_NAME_FIELD_NUMBER = 2;
    private boolean hasServiceName;
    private String serviceName_ = "";
    public boolean hasServiceName() { return hasServiceName; }
    public String getServiceName() { return serviceName_; }
    
    // optional string app_ip = 3;
    public static final int APP_IP_FIELD_NUMBER = 3;
    private boolean hasAppIp;
    private String appIp_ = "";
    public boolean hasAppIp() { return hasAppIp; }
    public String getAppIp() { return appIp_; }
    
    // optional string account = 4;
    public static final int ACCOUNT_FIELD_NUMBER = 4;
    private boolean hasAccount;
    private String account_ = "";
    public boolean hasAccount() { return hasAccount; }
    public String getAccount() { return account_; }
    
    // optional string remote_ip = 5;
    public static final int REMOTE_IP_FIELD_NUMBER = 5;
    private boolean hasRemoteIp;
    private String remoteIp_ = "";
    public boolean hasRemoteIp() { return hasRemoteIp; }
    public String getRemoteIp() { return remoteIp_; }
    
    // optional sint64 zuid = 6;
    public static final int ZUID_FIELD_NUMBER = 6;
    /**
     * Declared sint64, so the value goes on the wire in ZigZag form: 0 becomes 0, -1 becomes 1 and
     * 1 becomes 2, which keeps small negative numbers to one byte.
     */
    private boolean hasZuid;
    private long zuid_ = 0L;
    public boolean hasZuid() { return hasZuid; }
    public long getZuid() { return zuid_; }
    
    // optional string ticket_digest = 7;
    public static final int TICKET_DIGEST_FIELD_NUMBER = 7;
    private boolean hasTicketDigest;
    private String ticketDigest_ = "";
    public boolean hasTicketDigest() { return hasTicketDigest; }
    public String getTicketDigest() { return ticketDigest_; }
    
    // optional string session_id = 8;
    public static final int SESSION_ID_FIELD_NUMBER = 8;
    private boolean hasSessionId;
    private String sessionId_ = "";
    public boolean hasSessionId() { return hasSessionId; }
    public String getSessionId() { return sessionId_; }
    
    // optional sint64 thread_id = 9;
    public static final int THREAD_ID_FIELD_NUMBER = 9;
    private boolean hasThreadId;
    private long threadId_ = 0L;
    public boolean hasThreadId() { return hasThreadId; }
    public long getThreadId() { return threadId_; }
    
    // optional string protocol = 10;
    public static final int PROTOCOL_FIELD_NUMBER = 10;
    private boolean hasProtocol;
    private String protocol_ = "";
    public boolean hasProtocol() { return hasProtocol; }
    public String getProtocol() { return protocol_; }
    
    // optional string server_name = 11;
    public static final int SERVER_NAME_FIELD_NUMBER = 11;
    private boolean hasServerName;
    private String serverName_ = "";
    public boolean hasServerName() { return hasServerName; }
    public String getServerName() { return serverName_; }
    
    // optional sint32 server_port = 12;
    public static final int SERVER_PORT_FIELD_NUMBER = 12;
    private boolean hasServerPort;
    /**
     * sint32 on the wire; writeSInt32 and readSInt32 apply the 32-bit ZigZag mapping, so any int
     * round-trips unchanged, negatives included.
     */
    private int serverPort_ = 0;
    public boolean hasServerPort() { return hasServerPort; }
    public int getServerPort() { return serverPort_; }
    
    // optional string method = 13;
    public static final int METHOD_FIELD_NUMBER = 13;
    private boolean hasMethod;
    private String method_ = "";
    public boolean hasMethod() { return hasMethod; }
    public String getMethod() { return method_; }
    
    // optional string request_uri = 14;
    public static final int REQUEST_URI_FIELD_NUMBER = 14;
    private boolean hasRequestUri;
    private String requestUri_ = "";
    public boolean hasRequestUri() { return hasRequestUri; }
    public String getRequestUri() { return requestUri_; }
    
    // optional string referer = 15;
    public static final int REFERER_FIELD_NUMBER = 15;
    private boolean hasReferer;
    private String referer_ = "";
    public boolean hasReferer() { return hasReferer; }
    public String getReferer() { return referer_; }
    
    // optional string internal_ip = 16;
    public static final int INTERNAL_IP_FIELD_NUMBER = 16;
    private boolean hasInternalIp;
    private String internalIp_ = "";
    public boolean hasInternalIp() { return hasInternalIp; }
    public String getInternalIp() { return internalIp_; }
    
    // optional string user_agent = 17;
    public static final int USER_AGENT_FIELD_NUMBER = 17;
    private boolean hasUserAgent;
    private String userAgent_ = "";
    public boolean hasUserAgent() { return hasUserAgent; }
    public String getUserAgent() { return userAgent_; }
    
    // optional sint32 bytes_in = 18;
    public static final int BYTES_IN_FIELD_NUMBER = 18;
    private boolean hasBytesIn;
    private int bytesIn_ = 0;
    public boolean hasBytesIn() { return hasBytesIn; }
    public int getBytesIn() { return bytesIn_; }
    
    // optional sint32 bytes_out = 19;
    public static final int BYTES_OUT_FIELD_NUMBER = 19;
    private boolean hasBytesOut;
    private int bytesOut_ = 0;
    public boolean hasBytesOut() { return hasBytesOut; }
    public int getBytesOut() { return bytesOut_; }
    
    // optional sint32 status = 20;
    public static final int STATUS_FIELD_NUMBER = 20;
    /**
     * setStatus(0) still sets this flag, so field 20 is written with value 0: tag 160 takes two
     * varint bytes and the value one, 3 bytes in all, whereas an unset status costs nothing.
     */
    private boolean hasStatus;
    private int status_ = 0;
    public boolean hasStatus() { return hasStatus; }
    public int getStatus() { return status_; }
    
    // optional sint64 time_taken = 21;
    public static final int TIME_TAKEN_FIELD_NUMBER = 21;
    private boolean hasTimeTaken;
    private long timeTaken_ = 0L;
    public boolean hasTimeTaken() { return hasTimeTaken; }
    public long getTimeTaken() { return timeTaken_; }
    
    // optional sint64 time_stamp = 22;
    public static final int TIME_STAMP_FIELD_NUMBER = 22;
    private boolean hasTimeStamp;
    private long timeStamp_ = 0L;
    public boolean hasTimeStamp() { return hasTimeStamp; }
    public long getTimeStamp() { return timeStamp_; }
    
    // optional string lb_ip = 23;
    public static final int LB_IP_FIELD_NUMBER = 23;
    private boolean hasLbIp;
    private String lbIp_ = "";
    public boolean hasLbIp() { return hasLbIp; }
    public String getLbIp() { return lbIp_; }
    
    // repeated .logging.AccessLog.Params params = 24;
    public static final int PARAMS_FIELD_NUMBER = 24;
    /**
     * Starts as the shared immutable empty list; the builder swaps in an ArrayList on the first
     * add, and buildPartial wraps that list as unmodifiable, so a built message's list cannot be
     * changed through getParamsList().
     */
    private java.util.List<Params> params_ =
      java.util.Collections.emptyList();
    public java.util.List<Params> getParamsList() {
      return params_;
    }
    public int getParamsCount() { return params_.size(); }
    /**
     * index must lie from 0 to getParamsCount() - 1; anything else is rejected by the underlying
     * list with IndexOutOfBoundsException.
     */
    public Params getParams(int index) {
      return params_.get(index);
    }
    
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Sizing first also makes each Params element cache its own size, which writeMessage then
      // reuses as the element's length prefix.
      getSerializedSize();
      // Fields are written in ascending field-number order, the same order and the same presence
      // tests that getSerializedSize uses, so the bytes written match the computed size.
      if (hasReqId()) {
        output.writeString(1, getReqId());
      }
      if (hasServiceName()) {
        output.writeString(2, getServiceName());
      }
      if (hasAppIp()) {
        output.writeString(3, getAppIp());
      }
      if (hasAccount()) {
        output.writeString(4, getAccount());
      }
      if (hasRemoteIp()) {
        output.writeString(5, getRemoteIp());
      }
      if (hasZuid()) {
        output.writeSInt64(6, getZuid());
      }
      if (hasTicketDigest()) {
        output.writeString(7, getTicketDigest());
      }
      if (hasSessionId()) {
        output.writeString(8, getSessionId());
      }
      if (hasThreadId()) {
        output.writeSInt64(9, getThreadId());
      }
      if (hasProtocol()) {
        output.writeString(10, getProtocol());
      }
      if (hasServerName()) {
        output.writeString(11, getServerName());
      }
      if (hasServerPort()) {
        output.writeSInt32(12, getServerPort());
      }
      if (hasMethod()) {
        output.writeString(13, getMethod());
      }
      if (hasRequestUri()) {
        output.writeString(14, getRequestUri());
      }
      if (hasReferer()) {
        output.writeString(15, getReferer());
      }
      if (hasInternalIp()) {
        output.writeString(16, getInternalIp());
      }
      if (hasUserAgent()) {
        output.writeString(17, getUserAgent());
      }
      if (hasBytesIn()) {
        output.writeSInt32(18, getBytesIn());
      }
      if (hasBytesOut()) {
        output.writeSInt32(19, getBytesOut());
      }
      if (hasStatus()) {
        output.writeSInt32(20, getStatus());
      }
      if (hasTimeTaken()) {
        output.writeSInt64(21, getTimeTaken());
      }
      if (hasTimeStamp()) {
        output.writeSInt64(22, getTimeStamp());
      }
      if (hasLbIp()) {
        output.writeString(23, getLbIp());
      }
      // Each element becomes its own length-delimited field 24, in list order; the parser appends
      // elements as it meets them, so order survives a round trip.
      for (Params element : getParamsList()) {
        output.writeMessage(24, element);
      }
      // Unknown fields kept from parsing are appended after all known fields, so fields from a
      // newer schema are not lost when a record is re-encoded.
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Sums exactly the fields writeTo emits; the total is what delimited writing uses as the
     * length prefix, so both methods must test the same presence flags.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasReqId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getReqId());
      }
      if (hasServiceName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getServiceName());
      }
      if (hasAppIp()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getAppIp());
      }
      if (hasAccount()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getAccount());
      }
      if (hasRemoteIp()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getRemoteIp());
      }
      if (hasZuid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(6, getZuid());
      }
      if (hasTicketDigest()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getTicketDigest());
      }
      if (hasSessionId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getSessionId());
      }
      if (hasThreadId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(9, getThreadId());
      }
      if (hasProtocol()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getProtocol());
      }
      if (hasServerName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getServerName());
      }
      if (hasServerPort()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(12, getServerPort());
      }
      if (hasMethod()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getMethod());
      }
      if (hasRequestUri()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(14, getRequestUri());
      }
      if (hasReferer()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getReferer());
      }
      if (hasInternalIp()) {
        // Field numbers from 16 upward need a two-byte tag, because (16 << 3) | 2 = 130 exceeds
        // 127; an internal_ip of "abcd" therefore adds 2 + 1 + 4 = 7 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(16, getInternalIp());
      }
      if (hasUserAgent()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(17, getUserAgent());
      }
      if (hasBytesIn()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(18, getBytesIn());
      }
      if (hasBytesOut()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(19, getBytesOut());
      }
      if (hasStatus()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(20, getStatus());
      }
      if (hasTimeTaken()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(21, getTimeTaken());
      }
      if (hasTimeStamp()) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(22, getTimeStamp());
      }
      if (hasLbIp()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(23, getLbIp());
      }
      // Each element costs a two-byte tag for field 24, a varint length and its own serialized
      // size; a list of three entries adds three such terms.
      for (Params element : getParamsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(24, element);
      }
      // Unknown fields count toward the cached total as well, matching their being written at the
      // end of writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static AccessLog parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Same parse shape as in Params: a fresh builder merges all of data and buildParsed() hands
      // over the message, throwing InvalidProtocolBufferException on malformed bytes.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AccessLog parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AccessLog parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AccessLog parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AccessLog parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AccessLog parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null when the stream is at its end before any length prefix, so a reader of
     * back-to-back delimited AccessLog records can loop until null; a truncated record raises an
     * exception instead.
     */
    public static AccessLog parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static AccessLog parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static AccessLog parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AccessLog parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only set fields, the params entries and the unknown fields of prototype into a new
     * builder; the Params objects themselves are shared, since they are immutable once built.
     */
    public static Builder newBuilder(AccessLog prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable front end over one AccessLog held in result; like Params.Builder it is single-use
     * and rejects clear() or a second build once result has been handed over.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * Null after buildPartial(); clear() and buildPartial() test this to reject use of a spent
       * builder.
       */
      private AccessLog result;
      
      // Construct using AccessLog.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new AccessLog();
        return builder;
      }
      
      protected AccessLog internalGetResult() {
        return result;
      }
      
      /**
       * Starts over with a new empty AccessLog, dropping set fields, params entries and unknown
       * fields alike.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new AccessLog();
        return this;
      }
      
      /**
       * The copy gets a new ArrayList holding the same Params objects, so adding or replacing
       * entries in one builder does not affect the other.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return AccessLog.getDescriptor();
      }
      
      public AccessLog getDefaultInstanceForType() {
        return AccessLog.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      public AccessLog build() {
        // As in Params.Builder, the null test sends a repeated build() on to buildPartial()'s
        // IllegalStateException; isInitialized() is always true because AccessLog has no required
        // fields.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parse methods so that an uninitialized message would surface as
       * InvalidProtocolBufferException; with no required fields it never throws.
       */
      private AccessLog buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public AccessLog buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Compares by identity with Collections.EMPTY_LIST, the object that emptyList() returns; a
        // list still in that state is already immutable, while a filled ArrayList is wrapped, not
        // copied, before the message is released.
        if (result.params_ != java.util.Collections.EMPTY_LIST) {
          result.params_ =
            java.util.Collections.unmodifiableList(result.params_);
        }
        AccessLog returnMe = result;
        // Dropping the reference ensures no later builder call can reach the ArrayList behind the
        // now-unmodifiable view held by the message.
        result = null;
        return returnMe;
      }
      
      /**
       * Direct path for AccessLog arguments; any other message type is merged by the library
       * through descriptors.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof AccessLog) {
          return mergeFrom((AccessLog)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(AccessLog other) {
        // Skips the shared default instance by identity, since it has nothing set and no params to
        // add.
        if (other == AccessLog.getDefaultInstance()) return this;
        if (other.hasReqId()) {
          setReqId(other.getReqId());
        }
        if (other.hasServiceName()) {
          setServiceName(other.getServiceName());
        }
        if (other.hasAppIp()) {
          setAppIp(other.getAppIp());
        }
        if (other.hasAccount()) {
          setAccount(other.getAccount());
        }
        if (other.hasRemoteIp()) {
          setRemoteIp(other.getRemoteIp());
        }
        if (other.hasZuid()) {
          setZuid(other.getZuid());
        }
        if (other.hasTicketDigest()) {
          setTicketDigest(other.getTicketDigest());
        }
        if (other.hasSessionId()) {
          setSessionId(other.getSessionId());
        }
        if (other.hasThreadId()) {
          setThreadId(other.getThreadId());
        }
        if (other.hasProtocol()) {
          setProtocol(other.getProtocol());
        }
        if (other.hasServerName()) {
          setServerName(other.getServerName());
        }
        if (other.hasServerPort()) {
          setServerPort(other.getServerPort());
        }
        if (other.hasMethod()) {
          setMethod(other.getMethod());
        }
        if (other.hasRequestUri()) {
          setRequestUri(other.getRequestUri());
        }
        if (other.hasReferer()) {
          setReferer(other.getReferer());
        }
        if (other.hasInternalIp()) {
          setInternalIp(other.getInternalIp());
        }
        if (other.hasUserAgent()) {
          setUserAgent(other.getUserAgent());
        }
        if (other.hasBytesIn()) {
          setBytesIn(other.getBytesIn());
        }
        if (other.hasBytesOut()) {
          setBytesOut(other.getBytesOut());
        }
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasTimeTaken()) {
          setTimeTaken(other.getTimeTaken());
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        if (other.hasLbIp()) {
          setLbIp(other.getLbIp());
        }
        // Entries from other are appended after existing ones rather than replacing them: a
        // builder holding 2 params merged with a record holding 3 ends with 5, in that order. A
        // fresh ArrayList is created first because an empty list here may be the shared immutable
        // one.
        if (!other.params_.isEmpty()) {
          if (result.params_.isEmpty()) {
            result.params_ = new java.util.ArrayList<Params>();
          }
          result.params_.addAll(other.params_);
        }
        // Unknown fields from other are combined with those already held, so neither side's
        // unrecognized fields are dropped.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the builder's existing unknown fields so new unrecognized fields from this
        // input are added to them, not substituted for them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // Ends on tag 0 at the end of the input; the unknown-field set is stored on every exit
          // path so nothing collected before the end is lost.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 10: {
              setReqId(input.readString());
              break;
            }
            case 18: {
              setServiceName(input.readString());
              break;
            }
            case 26: {
              setAppIp(input.readString());
              break;
            }
            case 34: {
              setAccount(input.readString());
              break;
            }
            case 42: {
              setRemoteIp(input.readString());
              break;
            }
            // 48 = (6 << 3) | 0, the varint wire type; readSInt64 reverses the ZigZag mapping, so
            // a wire value of 1 yields -1.
            case 48: {
              setZuid(input.readSInt64());
              break;
            }
            case 58: {
              setTicketDigest(input.readString());
              break;
            }
            case 66: {
              setSessionId(input.readString());
              break;
            }
            case 72: {
              setThreadId(input.readSInt64());
              break;
            }
            case 82: {
              setProtocol(input.readString());
              break;
            }
            case 90: {
              setServerName(input.readString());
              break;
            }
            // 96 = (12 << 3) | 0; the port is read as a ZigZag sint32 to match writeSInt32 in
            // writeTo.
            case 96: {
              setServerPort(input.readSInt32());
              break;
            }
            case 106: {
              setMethod(input.readString());
              break;
            }
            case 114: {
              setRequestUri(input.readString());
              break;
            }
            case 122: {
              setReferer(input.readString());
              break;
            }
            // 130 = (16 << 3) | 2, the first tag here that takes two bytes on the wire; readTag()
            // has already decoded it to this single int.
            case 130: {
              setInternalIp(input.readString());
              break;
            }
            case 138: {
              setUserAgent(input.readString());
              break;
            }
            case 144: {
              setBytesIn(input.readSInt32());
              break;
            }
            case 152: {
              setBytesOut(input.readSInt32());
              break;
            }
            case 160: {
              setStatus(input.readSInt32());
              break;
            }
            case 168: {
              setTimeTaken(input.readSInt64());
              break;
            }
            case 176: {
              setTimeStamp(input.readSInt64());
              break;
            }
            case 186: {
              setLbIp(input.readString());
              break;
            }
            // 194 = (24 << 3) | 2: the nested Params is read inside its own length prefix into a
            // fresh sub-builder, and buildPartial() skips a check that always passes for Params;
            // each occurrence appends one more entry.
            case 194: {
              Params.Builder subBuilder = Params.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addParams(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // optional string req_id = 1;
      public boolean hasReqId() {
        return result.hasReqId();
      }
      public String getReqId() {
        return result.getReqId();
      }
      /**
       * Rejects null before touching result, so the presence flag and value change together or not
       * at all; returns this for chaining. The other string setters below repeat this rule.
       */
      public Builder setReqId(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasReqId = true;
        result.reqId_ = value;
        return this;
      }
      public Builder clearReqId() {
        // Resets the flag and restores "" from the default instance, so the field stops being
        // written and getReqId() returns the empty string again.
        result.hasReqId = false;
        result.reqId_ = getDefaultInstance().getReqId();
        return this;
      }
      
      // optional string service_name = 2;
      public boolean hasServiceName() {
        return result.hasServiceName();
      }
      public String getServiceName() {
        return result.getServiceName();
      }
      public Builder setServiceName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasServiceName = true;
        result.serviceName_ = value;
        return this;
      }
      public Builder clearServiceName() {
        result.hasServiceName = false;
        result.serviceName_ = getDefaultInstance().getServiceName();
        return this;
      }
      
      // optional string app_ip = 3;
      public boolean hasAppIp() {
        return result.hasAppIp();
      }
      public String getAppIp() {
        return result.getAppIp();
      }
      public Builder setAppIp(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasAppIp = true;
        result.appIp_ = value;
        return this;
      }
      public Builder clearAppIp() {
        result.hasAppIp = false;
        result.appIp_ = getDefaultInstance().getAppIp();
        return this;
      }
      
      // optional string account = 4;
      public boolean hasAccount() {
        return result.hasAccount();
      }
      public String getAccount() {
        return result.getAccount();
      }
      public Builder setAccount(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasAccount = true;
        result.account_ = value;
        return this;
      }
      public Builder clearAccount() {
        result.hasAccount = false;
        result.account_ = getDefaultInstance().getAccount();
        return this;
      }
      
      // optional string remote_ip = 5;
      public boolean hasRemoteIp() {
        return result.hasRemoteIp();
      }
      public String getRemoteIp() {
        return result.getRemoteIp();
      }
      public Builder setRemoteIp(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasRemoteIp = true;
        result.remoteIp_ = value;
        return this;
      }
      public Builder clearRemoteIp() {
        result.hasRemoteIp = false;
        result.remoteIp_ = getDefaultInstance().getRemoteIp();
        return this;
      }
      
      // optional sint64 zuid = 6;
      public boolean hasZuid() {
        return result.hasZuid();
      }
      public long getZuid() {
        return result.getZuid();
      }
      /**
       * A primitive long cannot be null, so no check is needed; every long value is accepted and
       * marks the field present.
       */
      public Builder setZuid(long value) {
        result.hasZuid = true;
        result.zuid_ = value;
        return this;
      }
      public Builder clearZuid() {
        result.hasZuid = false;
        // Restores the literal 0L, the same value the field starts with, and clears the presence
        // flag so the field is no longer written.
        result.zuid_ = 0L;
        return this;
      }
      
      // optional string ticket_digest = 7;
      public boolean hasTicketDigest() {
        return result.hasTicketDigest();
      }
      public String getTicketDigest() {
        return result.getTicketDigest();
      }
      public Builder setTicketDigest(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasTicketDigest = true;
        result.ticketDigest_ = value;
        return this;
      }
      public Builder clearTicketDigest() {
        result.hasTicketDigest = false;
        result.ticketDigest_ = getDefaultInstance().getTicketDigest();
        return this;
      }
      
      // optional string session_id = 8;
      public boolean hasSessionId() {
        return result.hasSessionId();
      }
      public String getSessionId() {
        return result.getSessionId();
      }
      public Builder setSessionId(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasSessionId = true;
        result.sessionId_ = value;
        return this;
      }
      public Builder clearSessionId() {
        result.hasSessionId = false;
        result.sessionId_ = getDefaultInstance().getSessionId();
        return this;
      }
      
      // optional sint64 thread_id = 9;
      public boolean hasThreadId() {
        return result.hasThreadId();
      }
      public long getThreadId() {
        return result.getThreadId();
      }
      public Builder setThreadId(long value) {
        result.hasThreadId = true;
        result.threadId_ = value;
        return this;
      }
      public Builder clearThreadId() {
        result.hasThreadId = false;
        result.threadId_ = 0L;
        return this;
      }
      
      // optional string protocol = 10;
      public boolean hasProtocol() {
        return result.hasProtocol();
      }
      public String getProtocol() {
        return result.getProtocol();
      }
      public Builder setProtocol(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasProtocol = true;
        result.protocol_ = value;
        return this;
      }
      public Builder clearProtocol() {
        result.hasProtocol = false;
        result.protocol_ = getDefaultInstance().getProtocol();
        return this;
      }
      
      // optional string server_name = 11;
      public boolean hasServerName() {
        return result.hasServerName();
      }
      public String getServerName() {
        return result.getServerName();
      }
      public Builder setServerName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasServerName = true;
        result.serverName_ = value;
        return this;
      }
      public Builder clearServerName() {
        result.hasServerName = false;
        result.serverName_ = getDefaultInstance().getServerName();
        return this;
      }
      
      // optional sint32 server_port = 12;
      public boolean hasServerPort() {
        return result.hasServerPort();
      }
      public int getServerPort() {
        return result.getServerPort();
      }
      /**
       * Any int is accepted, negatives included; ZigZag encoding keeps small magnitudes short on
       * the wire either way.
       */
      public Builder setServerPort(int value) {
        result.hasServerPort = true;
        result.serverPort_ = value;
        return this;
      }
      public Builder clearServerPort() {
        result.hasServerPort = false;
        result.serverPort_ = 0;
        return this;
      }
      
      // optional string method = 13;
      public boolean hasMethod() {
        return result.hasMethod();
      }
      public String getMethod() {
        return result.getMethod();
      }
      public Builder setMethod(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasMethod = true;
        result.method_ = value;
        return this;
      }
      public Builder clearMethod() {
        result.hasMethod = false;
        result.method_ = getDefaultInstance().getMethod();
        return this;
      }
      
      // optional string request_uri = 14;
      public boolean hasRequestUri() {
        return result.hasRequestUri();
      }
      public String getRequestUri() {
        return result.getRequestUri();
      }
      public Builder setRequestUri(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasRequestUri = true;
        result.requestUri_ = value;
        return this;
      }
      public Builder clearRequestUri() {
        result.hasRequestUri = false;
        result.requestUri_ = getDefaultInstance().getRequestUri();
        return this;
      }
      
      // optional string referer = 15;
      public boolean hasReferer() {
        return result.hasReferer();
      }
      public String getReferer() {
        return result.getReferer();
      }
      public Builder setReferer(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasReferer = true;
        result.referer_ = value;
        return this;
      }
      public Builder clearReferer() {
        result.hasReferer = false;
        result.referer_ = getDefaultInstance().getReferer();
        return this;
      }
      
      // optional string internal_ip = 16;
      public boolean hasInternalIp() {
        return result.hasInternalIp();
      }
      public String getInternalIp() {
        return result.getInternalIp();
      }
      public Builder setInternalIp(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasInternalIp = true;
        result.internalIp_ = value;
        return this;
      }
      public Builder clearInternalIp() {
        result.hasInternalIp = false;
        result.internalIp_ = getDefaultInstance().getInternalIp();
        return this;
      }
      
      // optional string user_agent = 17;
      public boolean hasUserAgent() {
        return result.hasUserAgent();
      }
      public String getUserAgent() {
        return result.getUserAgent();
      }
      public Builder setUserAgent(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasUserAgent = true;
        result.userAgent_ = value;
        return this;
      }
      public Builder clearUserAgent() {
        result.hasUserAgent = false;
        result.userAgent_ = getDefaultInstance().getUserAgent();
        return this;
      }
      
      // optional sint32 bytes_in = 18;
      public boolean hasBytesIn() {
        return result.hasBytesIn();
      }
      public int getBytesIn() {
        return result.getBytesIn();
      }
      public Builder setBytesIn(int value) {
        result.hasBytesIn = true;
        result.bytesIn_ = value;
        return this;
      }
      public Builder clearBytesIn() {
        result.hasBytesIn = false;
        result.bytesIn_ = 0;
        return this;
      }
      
      // optional sint32 bytes_out = 19;
      public boolean hasBytesOut() {
        return result.hasBytesOut();
      }
      public int getBytesOut() {
        return result.getBytesOut();
      }
      public Builder setBytesOut(int value) {
        result.hasBytesOut = true;
        result.bytesOut_ = value;
        return this;
      }
      public Builder clearBytesOut() {
        result.hasBytesOut = false;
        result.bytesOut_ = 0;
        return this;
      }
      
      // optional sint32 status = 20;
      public boolean hasStatus() {
        return result.hasStatus();
      }
      public int getStatus() {
        return result.getStatus();
      }
      /**
       * Marks status present even for 0, so a zero status is still written and hasStatus() reports
       * true after a round trip.
       */
      public Builder setStatus(int value) {
        result.hasStatus = true;
        result.status_ = value;
        return this;
      }
      public Builder clearStatus() {
        result.hasStatus = false;
        result.status_ = 0;
        return this;
      }
      
      // optional sint64 time_taken = 21;
      public boolean hasTimeTaken() {
        return result.hasTimeTaken();
      }
      public long getTimeTaken() {
        return result.getTimeTaken();
      }
      public Builder setTimeTaken(long value) {
        result.hasTimeTaken = true;
        result.timeTaken_ = value;
        return this;
      }
      public Builder clearTimeTaken() {
        result.hasTimeTaken = false;
        result.timeTaken_ = 0L;
        return this;
      }
      
      // optional sint64 time_stamp = 22;
      public boolean hasTimeStamp() {
        return result.hasTimeStamp();
      }
      public long getTimeStamp() {
        return result.getTimeStamp();
      }
      public Builder setTimeStamp(long value) {
        result.hasTimeStamp = true;
        result.timeStamp_ = value;
        return this;
      }
      public Builder clearTimeStamp() {
        result.hasTimeStamp = false;
        result.timeStamp_ = 0L;
        return this;
      }
      
      // optional string lb_ip = 23;
      public boolean hasLbIp() {
        return result.hasLbIp();
      }
      public String getLbIp() {
        return result.getLbIp();
      }
      public Builder setLbIp(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasLbIp = true;
        result.lbIp_ = value;
        return this;
      }
      public Builder clearLbIp() {
        result.hasLbIp = false;
        result.lbIp_ = getDefaultInstance().getLbIp();
        return this;
      }
      
      // repeated .logging.AccessLog.Params params = 24;
      public java.util.List<Params> getParamsList() {
        // Returns a read-only view of the live list, so later adds through this builder appear in
        // a view obtained earlier.
        return java.util.Collections.unmodifiableList(result.params_);
      }
      public int getParamsCount() {
        return result.getParamsCount();
      }
      public Params getParams(int index) {
        return result.getParams(index);
      }
      /**
       * Replaces an existing entry, so index must name an element already added; unlike the add
       * methods this never swaps the shared empty list for an ArrayList.
       */
      public Builder setParams(int index, Params value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.params_.set(index, value);
        return this;
      }
      /**
       * Calls build() on the given builder, which spends it; that builder cannot be reused
       * afterwards.
       */
      public Builder setParams(int index, Params.Builder builderForValue) {
        result.params_.set(index, builderForValue.build());
        return this;
      }
      /**
       * The null check runs before the list swap, so rejecting a null leaves params_ exactly as it
       * was.
       */
      public Builder addParams(Params value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // An empty params_ may be the shared immutable empty list, which accepts no adds, so a
        // private ArrayList is put in its place first.
        if (result.params_.isEmpty()) {
          result.params_ = new java.util.ArrayList<Params>();
        }
        result.params_.add(value);
        return this;
      }
      /**
       * Builds builderForValue before appending, which spends that builder; each call adds one new
       * entry at the end of the list.
       */
      public Builder addParams(Params.Builder builderForValue) {
        if (result.params_.isEmpty()) {
          result.params_ = new java.util.ArrayList<Params>();
        }
        result.params_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends every element of values in iteration order through the base builder's helper,
       * after making sure params_ is a private modifiable list.
       */
      public Builder addAllParams(
          java.lang.Iterable<? extends Params> values) {
        if (result.params_.isEmpty()) {
          result.params_ = new java.util.ArrayList<Params>();
        }
        super.addAll(values, result.params_);
        return this;
      }
      public Builder clearParams() {
        // Goes back to the shared empty list instead of clearing in place, so the next add
        // allocates a fresh ArrayList and any list an earlier built message holds is untouched.
        result.params_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Same order as for Params: noInit construction, then internalForceInit() so the outer
      // descriptor statics are set, then initFields().
      defaultInstance = new AccessLog(true);
      com.adventnet.iam.logging.AccessLogsProtos.internalForceInit();
      defaultInstance.initFields();
    }
  }
  
  /**
   * These four statics are null until the assigner below runs during this class's static
   * initialization; the getDescriptor and internalGetFieldAccessorTable methods of both messages
   * return them.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_logging_AccessLog_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_logging_AccessLog_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_logging_AccessLog_Params_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_logging_AccessLog_Params_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor assigned by the static block; library code can walk from it
   * to both message descriptors.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema for both message types, split across two string constants that the library
    // joins before parsing; it must stay consistent with the field numbers, types and names used
    // throughout the code above.
    java.lang.String[] descriptorData = {
      "\n\017accesslog.proto\022\007logging\"\226\004\n\tAccessLog" +
      "\022\016\n\006req_id\030\001 \001(\t\022\024\n\014service_name\030\002 \001(\t\022\016" +
      "\n\006app_ip\030\003 \001(\t\022\017\n\007account\030\004 \001(\t\022\021\n\tremo" +
      "te_ip\030\005 \001(\t\022\014\n\004zuid\030\006 \001(\022\022\025\n\rticket_dige" +
      "st\030\007 \001(\t\022\022\n\nsession_id\030\010 \001(\t\022\021\n\tthread_i" +
      "d\030\t \001(\022\022\020\n\010protocol\030\n \001(\t\022\023\n\013server_name" +
      "\030\013 \001(\t\022\023\n\013server_port\030\014 \001(\021\022\016\n\006method\030\r " +
      "\001(\t\022\023\n\013request_uri\030\016 \001(\t\022\017\n\007referer\030\017 \001(" +
      "\t\022\023\n\013internal_ip\030\020 \001(\t\022\022\n\nuser_agent\030\021 \001" +
      "(\t\022\020\n\010bytes_in\030\022 \001(\021\022\021\n\tbytes_out\030\023 \001(\021\022\016",
      "\n\006status\030\024 \001(\021\022\022\n\ntime_taken\030\025 \001(\022\022\022\n\ntim" +
      "e_stamp\030\026 \001(\022\022\r\n\005lb_ip\030\027 \001(\t\022)\n\006params\030" +
      "\030 \003(\0132\031.logging.AccessLog.Params\0321\n\006Para" +
      "ms\022\022\n\nparam_name\030\001 \001(\t\022\023\n\013param_value\030\002" +
      " \001(\tB-\n\031com.adventnet.iam.loggingB\020Acces" +
      "sLogsProtos"
    };
    // The library invokes this callback once the FileDescriptor is built, and it stores the root
    // plus the per-message descriptors and accessor tables into the statics above.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The first top-level message type in the file descriptor is taken as AccessLog's
          // descriptor.
          internal_static_logging_AccessLog_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names are listed in field-number order; the table finds methods such as getReqId,
          // hasReqId and setReqId on the message and builder classes by these names, so renaming
          // an accessor breaks reflective access to that field.
          internal_static_logging_AccessLog_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_logging_AccessLog_descriptor,
              new java.lang.String[] { "ReqId", "ServiceName", "AppIp", "Account", "RemoteIp", "Zuid", "TicketDigest", "SessionId", "ThreadId", "Protocol", "ServerName", "ServerPort", "Method", "RequestUri", "Referer", "InternalIp", "UserAgent", "BytesIn", "BytesOut", "Status", "TimeTaken", "TimeStamp", "LbIp", "Params", },
              com.adventnet.iam.logging.AccessLogsProtos.AccessLog.class,
              com.adventnet.iam.logging.AccessLogsProtos.AccessLog.Builder.class);
          // Params is the first nested type inside AccessLog's descriptor, which is why the
          // AccessLog descriptor must be assigned before this line.
          internal_static_logging_AccessLog_Params_descriptor =
            internal_static_logging_AccessLog_descriptor.getNestedTypes().get(0);
          internal_static_logging_AccessLog_Params_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_logging_AccessLog_Params_descriptor,
              new java.lang.String[] { "ParamName", "ParamValue", },
              com.adventnet.iam.logging.AccessLogsProtos.AccessLog.Params.class,
              com.adventnet.iam.logging.AccessLogsProtos.AccessLog.Params.Builder.class);
          // Returning null tells the library there are no extensions to register for this file.
          return null;
        }
      };
    // Builds the descriptor from descriptorData with an empty dependency array, since the schema
    // imports no other files, then calls the assigner above.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  /**
   * The empty body is enough: calling it makes the JVM initialize this class, which runs the
   * static block that builds every descriptor before a message's default instance finishes setup.
   */
  public static void internalForceInit() {}
}
