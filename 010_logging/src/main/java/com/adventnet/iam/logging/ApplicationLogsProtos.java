/*
 * Defines a protocol buffer message that carries one application log record of fourteen optional
 * fields (ten strings, three sint64 values and one sint32) and converts it to and from the
 * protobuf wire format. Callers fill a Builder with setters or mergeFrom, then build() hands over
 * the builder's single ApplicationLog instance and drops its own reference, so one builder yields
 * one message. Serialization writes each field whose has-flag is set, in field-number order, and
 * caches the total size; parsing reads tags until end of input and keeps unrecognized fields. The
 * outer static block builds the file descriptor and the reflection accessor table that
 * getDescriptor and internalGetFieldAccessorTable return.
 */
package com.adventnet.iam.logging;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the message type and its schema descriptor; the private constructor below keeps the holder
 * itself from being instantiated.
 */
public final class ApplicationLogsProtos {

  private ApplicationLogsProtos() {
	  
  }

  /**
   * Registers nothing, because no extensions are declared here, so the registry passed in is left
   * unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * A message's fields are private and are assigned only by a Builder holding that instance; none
   * of the message's own public methods alter them.
   */
  public static final class ApplicationLog extends
      GeneratedMessage {
    // Use ApplicationLog.newBuilder() to construct.
    private ApplicationLog() {
      // initFields has no body, so every field default comes from the field initializers below.
      initFields();
    }
    /**
     * Used only for the shared default instance in the nested static initializer; it skips
     * initFields, which changes nothing here.
     */
    private ApplicationLog(boolean noInit) {}
    
    /**
     * Has every has-flag false and every value at its empty or zero default; mergeFrom compares
     * against it by identity to skip work.
     */
    private static final ApplicationLog defaultInstance;
    public static ApplicationLog getDefaultInstance() {
      return defaultInstance;
    }
    
    @Override
	public ApplicationLog getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Valid only after the outer static block has run, which the nested class's static initializer
     * forces through internalForceInit.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ApplicationLogsProtos.internal_static_logging_ApplicationLog_descriptor;
    }
    
    /**
     * The accessor table lets the descriptor-based reflection in GeneratedMessage (getField,
     * setField and similar) reach the typed getters and setters by the names listed in the outer
     * static block.
     */
    @Override
	protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ApplicationLogsProtos.internal_static_logging_ApplicationLog_fieldAccessorTable;
    }
    
    // optional string service_name = 1;
    public static final int SERVICE_NAME_FIELD_NUMBER = 1;
    /**
     * Each field keeps a separate has-flag, so a value equal to the default can still count as
     * present and be serialized; for example, setServiceName("") makes hasServiceName() true and
     * the field goes out as tag 10 with length 0.
     */
    private boolean hasServiceName;
    private String serviceName_ = "";
    public boolean hasServiceName() { return hasServiceName; }
    public String getServiceName() { return serviceName_; }
    
    // optional string app_ip = 2;
    public static final int APP_IP_FIELD_NUMBER = 2;
    private boolean hasAppIp;
    private String appIp_ = "";
    public boolean hasAppIp() { return hasAppIp; }
    public String getAppIp() { return appIp_; }
    
    // optional string account = 3;
    public static final int ACCOUNT_FIELD_NUMBER = 3;
    private boolean hasAccount;
    private String account_ = "";
    public boolean hasAccount() { return hasAccount; }
    public String getAccount() { return account_; }
    
    // optional sint64 zuid = 4;
    public static final int ZUID_FIELD_NUMBER = 4;
    private boolean hasZuid;
    /**
     * sint64 fields use ZigZag encoding on the wire, so small negative numbers stay short: -1 is
     * written as 1 and 1 as 2.
     */
    private long zuid_ = 0L;
    public boolean hasZuid() { return hasZuid; }
    public long getZuid() { return zuid_; }
    
    // optional string req_id = 5;
    public static final int REQ_ID_FIELD_NUMBER = 5;
    private boolean hasReqId;
    private String reqId_ = "";
    public boolean hasReqId() { return hasReqId; }
    public String getReqId() { return reqId_; }
    
    // optional string ticket_digest = 6;
    public static final int TICKET_DIGEST_FIELD_NUMBER = 6;
    private boolean hasTicketDigest;
    private String ticketDigest_ = "";
    public boolean hasTicketDigest() { return hasTicketDigest; }
    public String getTicketDigest() { return ticketDigest_; }
    
    // optional sint64 thread_id = 7;
    public static final int THREAD_ID_FIELD_NUMBER = 7;
    private boolean hasThreadId;
    private long threadId_ = 0L;
    public boolean hasThreadId() { return hasThreadId; }
    public long getThreadId() { return threadId_; }
    
    // optional string class_name = 8;
    public static final int CLASS_NAME_FIELD_NUMBER = 8;
    private boolean hasClassName;
    private String className_ = "";
    public boolean hasClassName() { return hasClassName; }
    public String getClassName() { return className_; }
    
    // optional string method = 9;
    public static final int METHOD_FIELD_NUMBER = 9;
    private boolean hasMethod;
    private String method_ = "";
    public boolean hasMethod() { return hasMethod; }
    public String getMethod() { return method_; }
    
    // optional string level = 10;
    public static final int LEVEL_FIELD_NUMBER = 10;
    private boolean hasLevel;
    private String level_ = "";
    public boolean hasLevel() { return hasLevel; }
    public String getLevel() { return level_; }
    
    // optional sint32 time_taken = 11;
    public static final int TIME_TAKEN_FIELD_NUMBER = 11;
    private boolean hasTimeTaken;
    /**
     * time_taken is the only 32-bit field; values outside int range cannot be held or written
     * here.
     */
    private int timeTaken_ = 0;
    public boolean hasTimeTaken() { return hasTimeTaken; }
    public int getTimeTaken() { return timeTaken_; }
    
    // optional sint64 time_stamp = 12;
    public static final int TIME_STAMP_FIELD_NUMBER = 12;
    private boolean hasTimeStamp;
    private long timeStamp_ = 0L;
    public boolean hasTimeStamp() { return hasTimeStamp; }
    public long getTimeStamp() { return timeStamp_; }
    
    // optional string message = 13;
    public static final int MESSAGE_FIELD_NUMBER = 13;
    private boolean hasMessage;
    private String message_ = "";
    public boolean hasMessage() { return hasMessage; }
    public String getMessage() { return message_; }
    
    // optional string throwable = 14;
    public static final int THROWABLE_FIELD_NUMBER = 14;
    private boolean hasThrowable;
    private String throwable_ = "";
    public boolean hasThrowable() { return hasThrowable; }
    public String getThrowable() { return throwable_; }
    
    private void initFields() {
    }
    /**
     * Always true because no field is required, so build and buildParsed never reject a message
     * for missing fields.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches the total size before any bytes are written; the returned value is not
      // used here.
      getSerializedSize();
      // Fields go out in ascending field-number order and only when their has-flag is set, so an
      // unset field costs no bytes.
      if (hasServiceName()) {
        output.writeString(1, getServiceName());
      }
      if (hasAppIp()) {
        output.writeString(2, getAppIp());
      }
      if (hasAccount()) {
        output.writeString(3, getAccount());
      }
      if (hasZuid()) {
        output.writeSInt64(4, getZuid());
      }
      if (hasReqId()) {
        output.writeString(5, getReqId());
      }
      if (hasTicketDigest()) {
        output.writeString(6, getTicketDigest());
      }
      if (hasThreadId()) {
        output.writeSInt64(7, getThreadId());
      }
      if (hasClassName()) {
        output.writeString(8, getClassName());
      }
      if (hasMethod()) {
        output.writeString(9, getMethod());
      }
      if (hasLevel()) {
        output.writeString(10, getLevel());
      }
      if (hasTimeTaken()) {
        output.writeSInt32(11, getTimeTaken());
      }
      if (hasTimeStamp()) {
        output.writeSInt64(12, getTimeStamp());
      }
      if (hasMessage()) {
        output.writeString(13, getMessage());
      }
      if (hasThrowable()) {
        output.writeString(14, getThrowable());
      }
      // Unknown fields kept from parsing are written after the known ones, so a parsed record that
      // is written back keeps fields this class does not recognise.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed, and a real size is never negative, so the sentinel cannot collide
     * with a result. The cache is never reset, so it relies on the fields no longer changing once
     * the size has been read.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasServiceName()) {
        // computeStringSize counts the tag, the length varint and the UTF-8 bytes; for example,
        // service_name "auth" costs 1 + 1 + 4 = 6 bytes.
        size += CodedOutputStream
          .computeStringSize(1, getServiceName());
      }
      if (hasAppIp()) {
        size += CodedOutputStream
          .computeStringSize(2, getAppIp());
      }
      if (hasAccount()) {
        size += CodedOutputStream
          .computeStringSize(3, getAccount());
      }
      if (hasZuid()) {
        // Counts one tag byte plus the ZigZag varint; for example, zuid 5 becomes 10, which fits
        // in one byte, for a total of 2.
        size += CodedOutputStream
          .computeSInt64Size(4, getZuid());
      }
      if (hasReqId()) {
        size += CodedOutputStream
          .computeStringSize(5, getReqId());
      }
      if (hasTicketDigest()) {
        size += CodedOutputStream
          .computeStringSize(6, getTicketDigest());
      }
      if (hasThreadId()) {
        size += CodedOutputStream
          .computeSInt64Size(7, getThreadId());
      }
      if (hasClassName()) {
        size += CodedOutputStream
          .computeStringSize(8, getClassName());
      }
      if (hasMethod()) {
        size += CodedOutputStream
          .computeStringSize(9, getMethod());
      }
      if (hasLevel()) {
        size += CodedOutputStream
          .computeStringSize(10, getLevel());
      }
      if (hasTimeTaken()) {
        size += CodedOutputStream
          .computeSInt32Size(11, getTimeTaken());
      }
      if (hasTimeStamp()) {
        size += CodedOutputStream
          .computeSInt64Size(12, getTimeStamp());
      }
      if (hasMessage()) {
        size += CodedOutputStream
          .computeStringSize(13, getMessage());
      }
      if (hasThrowable()) {
        size += CodedOutputStream
          .computeStringSize(14, getThrowable());
      }
      // Unknown fields are included so the cached size matches exactly what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Each parseFrom overload creates a fresh builder, merges the whole input and finishes with
     * buildParsed; malformed bytes surface as InvalidProtocolBufferException.
     */
    public static ApplicationLog parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ApplicationLog parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ApplicationLog parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ApplicationLog parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end, so one call cannot pick out one of several messages packed
     * in a stream; parseDelimitedFrom does that.
     */
    public static ApplicationLog parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ApplicationLog parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed message and returns null instead of throwing when the stream is
     * already at its end before any prefix, so callers can loop until null.
     */
    public static ApplicationLog parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ApplicationLog parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * The caller keeps ownership of the CodedInputStream, and reading stops at end of input or at
     * an end-group tag.
     */
    public static ApplicationLog parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ApplicationLog parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Every call returns a builder that holds a new, empty message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    @Override
	public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies every set field and the unknown fields of prototype into a fresh builder; the
     * prototype itself is not changed.
     */
    public static Builder newBuilder(ApplicationLog prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
	public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Writes straight into its single ApplicationLog by assigning the message's private fields.
     * After build or buildPartial that reference is null, so getters and setters then throw
     * NullPointerException, while clear and buildPartial throw IllegalStateException.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private ApplicationLog result;
      
      // Construct using ApplicationLogsProtos.ApplicationLog.newBuilder()
      private Builder() {}
      
      /**
       * The private constructor leaves result null, so a usable builder must come from create,
       * which pairs it with a new message.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ApplicationLog();
        return builder;
      }
      
      @Override
	protected ApplicationLog internalGetResult() {
        return result;
      }

      @Override
	public Builder clear() {
        // A builder that has already produced its message cannot be reused.
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        // Drops all set fields and unknown fields at once by swapping in a new message instead of
        // resetting each flag.
        result = new ApplicationLog();
        return this;
      }
      
      @Override
	public Builder clone() {
        // The copy shares no mutable state with this builder, because string fields are immutable
        // and the rest are primitives.
        return create().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ApplicationLog.getDescriptor();
      }
      
      public ApplicationLog getDefaultInstanceForType() {
        return ApplicationLog.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      public ApplicationLog build() {
        // When result is null the check is skipped, and buildPartial then throws
        // IllegalStateException.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private ApplicationLog buildParsed()
          throws InvalidProtocolBufferException {
        // Used by the parse methods so that a failed check shows up as
        // InvalidProtocolBufferException; with no required fields, this check never fails.
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public ApplicationLog buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Handing over the instance instead of copying it is why a builder builds only once:
        // nulling result stops later setters from changing a message already returned.
        ApplicationLog returnMe = result;
        result = null;
        return returnMe;
      }
      
      @Override
	public Builder mergeFrom(Message other) {
        // Messages of any other type go to the descriptor-based merge in GeneratedMessage.Builder,
        // which matches fields by descriptor.
        if (other instanceof ApplicationLog) {
          return mergeFrom((ApplicationLog)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(ApplicationLog other) {
        // Identity check: the default instance has no fields set, so merging it would change
        // nothing.
        if (other == ApplicationLog.getDefaultInstance()) return this;
        // Only fields present in other overwrite this builder's values, and unset ones leave them
        // alone. For example, a builder with level "INFO" merged with a message holding only
        // message "x" ends up with both.
        if (other.hasServiceName()) {
          setServiceName(other.getServiceName());
        }
        if (other.hasAppIp()) {
          setAppIp(other.getAppIp());
        }
        if (other.hasAccount()) {
          setAccount(other.getAccount());
        }
        if (other.hasZuid()) {
          setZuid(other.getZuid());
        }
        if (other.hasReqId()) {
          setReqId(other.getReqId());
        }
        if (other.hasTicketDigest()) {
          setTicketDigest(other.getTicketDigest());
        }
        if (other.hasThreadId()) {
          setThreadId(other.getThreadId());
        }
        if (other.hasClassName()) {
          setClassName(other.getClassName());
        }
        if (other.hasMethod()) {
          setMethod(other.getMethod());
        }
        if (other.hasLevel()) {
          setLevel(other.getLevel());
        }
        if (other.hasTimeTaken()) {
          setTimeTaken(other.getTimeTaken());
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        if (other.hasMessage()) {
          setMessage(other.getMessage());
        }
        if (other.hasThrowable()) {
          setThrowable(other.getThrowable());
        }
        // Unknown fields are merged rather than replaced, so those already held by this builder
        // are kept.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      
      @Override
	public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Starts from the unknown fields already held, so repeated merges add to them instead of
        // discarding them.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // Each tag is the field number shifted left three bits, ORed with the wire type: 10 =
          // 1<<3|2 (length-delimited service_name), 32 = 4<<3|0 (varint zuid), 88 = 11<<3|0
          // (time_taken). A tag of 0 means end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            // Any other tag, including a known field number that arrives with a different wire
            // type, is kept in unknownFields. parseUnknownField returns false on an end-group tag,
            // which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // If a field occurs more than once, each later value overwrites the earlier one, so
            // the last occurrence wins.
            case 10: {
              setServiceName(input.readString());
              break;
            }
            case 18: {
              setAppIp(input.readString());
              break;
            }
            case 26: {
              setAccount(input.readString());
              break;
            }
            case 32: {
              // readSInt64 undoes the ZigZag encoding that writeSInt64 applies, so negative values
              // come back unchanged.
              setZuid(input.readSInt64());
              break;
            }
            case 42: {
              setReqId(input.readString());
              break;
            }
            case 50: {
              setTicketDigest(input.readString());
              break;
            }
            case 56: {
              setThreadId(input.readSInt64());
              break;
            }
            case 66: {
              setClassName(input.readString());
              break;
            }
            case 74: {
              setMethod(input.readString());
              break;
            }
            case 82: {
              setLevel(input.readString());
              break;
            }
            case 88: {
              // Read as sint32 to match writeSInt32; the value lands in an int field.
              setTimeTaken(input.readSInt32());
              break;
            }
            case 96: {
              setTimeStamp(input.readSInt64());
              break;
            }
            case 106: {
              setMessage(input.readString());
              break;
            }
            case 114: {
              setThrowable(input.readString());
              break;
            }
          }
        }
      }
      
      
      // optional string service_name = 1;
      public boolean hasServiceName() {
        // Builder getters read through to the message being built, so they reflect every setter
        // and merge made so far.
        return result.hasServiceName();
      }
      public String getServiceName() {
        return result.getServiceName();
      }
      public Builder setServiceName(String value) {
        // Null is rejected up front, so a string field never holds null and its getter always
        // returns a real string.
        if (value == null) { throw new NullPointerException(); }
        result.hasServiceName = true;
        result.serviceName_ = value;
        return this;
      }
      /**
       * Restores the default instance's value and clears the flag, so the field is left out of the
       * output and hasServiceName() becomes false.
       */
      public Builder clearServiceName() {
        result.hasServiceName = false;
        result.serviceName_ = getDefaultInstance().getServiceName();
        return this;
      }
      
      // optional string app_ip = 2;
      public boolean hasAppIp() {
        return result.hasAppIp();
      }
      public String getAppIp() {
        return result.getAppIp();
      }
      public Builder setAppIp(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasAppIp = true;
        result.appIp_ = value;
        return this;
      }
      public Builder clearAppIp() {
        result.hasAppIp = false;
        result.appIp_ = getDefaultInstance().getAppIp();
        return this;
      }
      
      // optional string account = 3;
      public boolean hasAccount() {
        return result.hasAccount();
      }
      public String getAccount() {
        return result.getAccount();
      }
      public Builder setAccount(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasAccount = true;
        result.account_ = value;
        return this;
      }
      public Builder clearAccount() {
        result.hasAccount = false;
        result.account_ = getDefaultInstance().getAccount();
        return this;
      }
      
      // optional sint64 zuid = 4;
      public boolean hasZuid() {
        return result.hasZuid();
      }
      public long getZuid() {
        return result.getZuid();
      }
      /**
       * Primitive setters need no null check; any long, negatives included, is accepted.
       */
      public Builder setZuid(long value) {
        result.hasZuid = true;
        result.zuid_ = value;
        return this;
      }
      public Builder clearZuid() {
        result.hasZuid = false;
        // Numeric clears reset directly to 0 instead of reading the default instance; the result
        // is the same.
        result.zuid_ = 0L;
        return this;
      }
      
      // optional string req_id = 5;
      public boolean hasReqId() {
        return result.hasReqId();
      }
      public String getReqId() {
        return result.getReqId();
      }
      public Builder setReqId(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasReqId = true;
        result.reqId_ = value;
        return this;
      }
      public Builder clearReqId() {
        result.hasReqId = false;
        result.reqId_ = getDefaultInstance().getReqId();
        return this;
      }
      
      // optional string ticket_digest = 6;
      public boolean hasTicketDigest() {
        return result.hasTicketDigest();
      }
      public String getTicketDigest() {
        return result.getTicketDigest();
      }
      public Builder setTicketDigest(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasTicketDigest = true;
        result.ticketDigest_ = value;
        return this;
      }
      public Builder clearTicketDigest() {
        result.hasTicketDigest = false;
        result.ticketDigest_ = getDefaultInstance().getTicketDigest();
        return this;
      }
      
      // optional sint64 thread_id = 7;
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
      
      // optional string class_name = 8;
      public boolean hasClassName() {
        return result.hasClassName();
      }
      public String getClassName() {
        return result.getClassName();
      }
      public Builder setClassName(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasClassName = true;
        result.className_ = value;
        return this;
      }
      public Builder clearClassName() {
        result.hasClassName = false;
        result.className_ = getDefaultInstance().getClassName();
        return this;
      }
      
      // optional string method = 9;
      public boolean hasMethod() {
        return result.hasMethod();
      }
      public String getMethod() {
        return result.getMethod();
      }
      public Builder setMethod(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMethod = true;
        result.method_ = value;
        return this;
      }
      public Builder clearMethod() {
        result.hasMethod = false;
        result.method_ = getDefaultInstance().getMethod();
        return this;
      }
      
      // optional string level = 10;
      public boolean hasLevel() {
        return result.hasLevel();
      }
      public String getLevel() {
        return result.getLevel();
      }
      public Builder setLevel(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasLevel = true;
        result.level_ = value;
        return this;
      }
      public Builder clearLevel() {
        result.hasLevel = false;
        result.level_ = getDefaultInstance().getLevel();
        return this;
      }
      
      // optional sint32 time_taken = 11;
      public boolean hasTimeTaken() {
        return result.hasTimeTaken();
      }
      public int getTimeTaken() {
        return result.getTimeTaken();
      }
      /**
       * Any int is accepted; negatives stay compact on the wire thanks to ZigZag encoding.
       */
      public Builder setTimeTaken(int value) {
        result.hasTimeTaken = true;
        result.timeTaken_ = value;
        return this;
      }
      public Builder clearTimeTaken() {
        result.hasTimeTaken = false;
        result.timeTaken_ = 0;
        return this;
      }
      
      // optional sint64 time_stamp = 12;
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
      
      // optional string message = 13;
      public boolean hasMessage() {
        return result.hasMessage();
      }
      public String getMessage() {
        return result.getMessage();
      }
      public Builder setMessage(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMessage = true;
        result.message_ = value;
        return this;
      }
      public Builder clearMessage() {
        result.hasMessage = false;
        result.message_ = getDefaultInstance().getMessage();
        return this;
      }
      
      // optional string throwable = 14;
      public boolean hasThrowable() {
        return result.hasThrowable();
      }
      public String getThrowable() {
        return result.getThrowable();
      }
      public Builder setThrowable(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasThrowable = true;
        result.throwable_ = value;
        return this;
      }
      public Builder clearThrowable() {
        result.hasThrowable = false;
        result.throwable_ = getDefaultInstance().getThrowable();
        return this;
      }
    }
    
    static {
      // Calling into the outer class runs its static block first, so the descriptors exist before
      // getDescriptor or reflection can be used.
      ApplicationLogsProtos.internalForceInit();
      // Built through the no-init constructor, so every has-flag stays false and every value keeps
      // its initializer default.
      defaultInstance = new ApplicationLog(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Both fields are assigned once by the assigner callback in the static block below and stay null
   * until that block has run.
   */
  private static Descriptors.Descriptor
    internal_static_logging_ApplicationLog_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_logging_ApplicationLog_fieldAccessorTable;
  
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the serialized schema split into concatenated literals. Its contents must agree with
    // the field numbers and types used above, or descriptor-based reflection and the typed parsing
    // would disagree.
    String[] descriptorData = {
      "\n\024applicationlog.proto\022\007logging\"\216\002\n\016Appl" +
      "icationLog\022\024\n\014service_name\030\001 \001(\t\022\016\n\006app_" +
      "ip\030\002 \001(\t\022\017\n\007account\030\003 \001(\t\022\014\n\004zuid\030\004 \001(\022\022" +
      "\016\n\006req_id\030\005 \001(\t\022\025\n\rticket_digest\030\006 \001(\t\022\021" +
      "\n\tthread_id\030\007 \001(\022\022\022\n\nclass_name\030\010 \001(\t\022\016\n" +
      "\006method\030\t \001(\t\022\r\n\005level\030\n \001(\t\022\022\n\ntime_tak" +
      "en\030\013 \001(\021\022\022\n\ntime_stamp\030\014 \001(\022\022\017\n\007message\030" +
      "\r \001(\t\022\021\n\tthrowable\030\016 \001(\tB2\n\031com.adventne" +
      "t.iam.loggingB\025ApplicationLogsProtos"
    };
    // The library invokes this callback once the descriptor data is parsed; it stores the root
    // descriptor and takes message type 0 as ApplicationLog's.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_logging_ApplicationLog_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The accessor table pairs each name with the descriptor's fields by position, so the
          // order of the names must follow the field order, which here runs from field 1 to field
          // 14.
          internal_static_logging_ApplicationLog_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_logging_ApplicationLog_descriptor,
              new String[] { "ServiceName", "AppIp", "Account", "Zuid", "ReqId", "TicketDigest", "ThreadId", "ClassName", "Method", "Level", "TimeTaken", "TimeStamp", "Message", "Throwable", },
              ApplicationLog.class,
              ApplicationLog.Builder.class);
          // No extensions are declared, so no registry is returned.
          return null;
        }
      };
    // The empty array means this schema depends on no other descriptor files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  /**
   * Has no body; calling it is enough to make the JVM run this class's static initializer.
   */
  public static void internalForceInit() {}
}
