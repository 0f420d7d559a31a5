/*
 * Shared keys, integer codes and enums used to build and read event messages for conferences,
 * recordings, streaming and media processing. Conference, recording and streaming events carry
 * fixed module numbers 1, 2 and 3, which match the codes in ZVPModules. Each status enum copies
 * its module code from a ZVPModules constant, so a status can be reported as a module plus
 * event-code pair. Status codes fall into numeric bands: 0 for not available, small numbers for
 * waiting or running, 51 and up for completed, and 101 and up for failures. The recording and
 * streaming key enums build their mandatory-key sets on first request and cache them on the
 * constant that was asked.
 */
package com.adventnet.wms.common.util;

import java.util.HashSet;
import java.util.Set;

/**
 * All members are static constants or nested enums, so callers reach everything through the class
 * name without creating an instance.
 */
public class ZVPConstants {

    /**
     * Payload keys shared by every writer and reader of these messages; changing a literal changes
     * the key that all users of the constant write and look up.
     */
    public static final String CALLID = "callid";
    public static final String USERID =  "userid";
    public static final String MODULE =  "module";
    public static final String EVENT  =  "event";
    public static final String EVENT_TYPE = "eventType";
    public static final String EVENT_DATA = "eventData";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMessage";
    public static final String ERROR_TYPE = "errorType";
    public static final String EVENT_INFO = "eventInfo";
    public static final String SID = "sid";
    public static final String REC_ID = "recordingId";
    public static final String PARTICIPANT_ID = "participantid";
    public static final String REC_DETAILS = "recordingDetails";
    public static final String STREAMING_ID = "streamingId";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String HANDLE_EVENT = "handleevent";
    public static final String ACTION_ID = "actionId";
    public static final String REQUEST_ID = "requestId";
    public static final String API_NAME = "apiName";
    public static final String PRD = "prd";
    public static final String VERSION = "version";
    public static final String OPR = "opr";
    public static final String CALLBACK_OPR = "callback_opr";
    public static final String DATA = "data";
    public static final String RKEY = "rkey";
    public static final String RECORDING_STATUS = "recording_status";
    public static final String RECORDING_STATUS_CHANGE = "recording_status_change";


    /**
     * Keys for the processing stages of a recording and the status and detail entries each stage
     * reports.
     */
    public static final String PREPROCESSING = "preprocessing";
    public static final String PREPROCESSING_COMPLETE = "preprocessing_complete";
    public static final String POSTPROCESSING = "postprocessing";
    public static final String POSTPROCESSING_COMPLETE = "postprocessing_complete";
    public static final String PREPROCESSING_STATUS = "preprocessing_status";
    public static final String POSTPROCESSING_STATUS = "postprocessing_status";
    public static final String TRANSCRIPTION_STATUS = "transcription_status";
    public static final String MEDIARECORDING = "media_recording";
    public static final String PREPROCESSING_DETAILS = "preprocessing_details";
    public static final String POSTPROCESSING_DETAILS = "postprocessing_details";
    public static final String TRANSCRIPTION_DETAILS = "transcription_details";
    public static final String RECORDINGID_LIST = "recordingid_list";
    public static final String RECORDING_LIST = "recordinglist";
    public static final String RECORDING_EVENT = "recording_event";
    public static final String TRANSFER_MEDIA_START = "transfermediastart";
    public static final String TRANSFER_MEDIA = "transfermedia";
    public static final String RECORDING_START_TIME = "recording_start_time";
    public static final String RECORDING_STOP_TIME = "recording_stop_time";
    public static final String DATAMODE = "datamode";

    /**
     * Numeric values to store under DATAMODE. They are five consecutive, distinct codes, 50 to 54,
     * so a switch on the stored int can tell them apart.
     */
    public static final int NO_DATAMODE = 50;
    public static final int AUDIO = 51;
    public static final int VIDEO = 52;
    public static final int SCREEN_SHARE = 53;
    public static final int DATACHANNEL = 54;
    public static final String MEDIA_STREAM = "mediastream";
    public static final String UPSTREAM = "upstream";
    public static final String DOWNSTREAM = "dowmstream";
    public static final String LAYOUT_TITLE = "layoutTitle";
    public static final String CUSTOM_LAYOUT_INFO = "customLayoutInfo";
    public static final String CLIENT_DETAILS = "clientDetails";
    public static final String MEDIA_FILE_META = "mediaFileMeta";
    public static final String CLIENT_PRD = "clientPrd";
    public static final String IS_ZOHO_CORP = "isZohoCorpUser";
    public static final String SESSION_TERMINATION_REASON = "sessionTerminationReason";


    /**
     * The only constant's value is the same text as its name, so getValue() and name() both give
     * "mp4".
     */
    public enum Archive {

        mp4("mp4");
            String value;

        Archive(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each value is the same text as the constant's name, so getValue() returns the lowercase
     * name, for example "routerip" for routerip.
     */
    public enum LoadTest {
        mediaip("mediaip"),
        amsip("amsip"),
        turnip("turnip"),
        dataip("dataip"),
        routerip("routerip");

        String value;

        LoadTest(String data){
            this.value = data;
        }

        public String getValue(){
            return value;
        }
    }


    /**
     * Several values differ from the constant name, for example CALL_ID gives "callid" and
     * PROCESSING_FAILED gives "postprocessing_failed". Use getValue() and not name() wherever the
     * text is written out or compared.
     */
    public enum RTCPStats{

        REQUEST_URI("REQUEST_URI"),
        SEND_RTCP_STATS("SEND_RTCP_STATS"),
        CALL_ID("callid"),
        PROCESSING_CALLBACK_SUCCESS("processing_callback_success"),
        PROCESSING_CALLBACK_FAILURE("processing_callback_failure"),
        PROCESSING_FAILED("postprocessing_failed"),
        PROCESSING_SUCCESS("postprocessing_success"),
        RECORDING_WAIT("recording_wait"),
        RECORDING_COMPLETED("recording_completed"),
        RECORDING_FAILED ("recording_failed"),
        CHUNK_GENERATION_STARTED("chunk_generation_started"),
        STREAMING_ENABLED_CALLBACK_SENT("streaming_enabled_callback_sent"),
        CHUNK_GENERATION_STOPPED("chunk_generation_stopped")
        ;


        String value;

        RTCPStats(String data){
            this.value = data;
        }

        public String getValue(){
            return value;
        }

    }

    /**
     * Each constant pairs a payload key with a flag marking it mandatory. Four flags are true:
     * callid, prd, userid and recordingId.
     */
    public enum ZVPRecordingConstants{

        GET_MANDATORY_LIST("getmandatorylist",false),
        CALLID("callid",true),
        PRD("prd",true),
        USERID("userid",true),
        IAM_SERVICE_NAME("iamservicename",false),
        FILE_DETAILS("file_details",false),
        TYPE("type",false),
        EAR_TOKEN("eartoken",false),
        VOD_ENABLED("vodEnabled",false),
        DFS_COMPRESSION("dfscompression",false),
        EAR_COMPRESSION("earcompression",false),
        STORAGE_SCOPE("storagescope",false),
        RECORDING_ID("recordingId",true),
        STATUS("status",false),
        USER_DETAILS("userdetails",false),
        ADDINFO("addinfo",false),
        MESSAGE("message",false),
        RECORDING_LIST("recordingList",false),
        RECORDING_ID_LIST("recordingIdList",false),
        LAYOUT_DETAILS("layoutdetails",false),
        VODSTRING("vodstring",false),
        IS_FORCE_DELETE("isForceDelete",false),
        TIME("time",false)
        ;

        String value;
        boolean mandatorycheck;
        /**
         * Each enum constant has its own pair of caches. Calling getMandatoryList through CALLID
         * and through PRD therefore builds two separate sets with the same content.
         */
        Set<String> keySet = new HashSet<>();
        Set<String> oprkeySet = new HashSet<>();

        ZVPRecordingConstants(String data,boolean ismandatory){
            this.value = data;
            this.mandatorycheck = ismandatory;
        }

        public String getValue(){
            return value;
        }

        public boolean isMandatoryParam(){
            return this.mandatorycheck;
        }

        // Without an operation all mandatory keys are required; with one only callid, userid and recordingId. Both sets are filled lazily.
        public synchronized Set<String> getMandatoryList(String opr) {
            // A null and an empty operation are handled the same way. Both lead to the full
            // mandatory set, {callid, prd, userid, recordingId}.
            if(opr==null || opr.isEmpty()){
                // An empty set means the cache has not been built yet. Four constants are
                // mandatory, so the set is never empty after the first fill, and the loop runs at
                // most once per constant.
                if(keySet.isEmpty()){
                    for (ZVPRecordingConstants constants : ZVPRecordingConstants.values()){
                        if(constants.isMandatoryParam()){
                            keySet.add(constants.getValue());
                        }
                    }
                }
                // Returns the cached set itself, not a copy. A caller that adds or removes keys
                // changes what later calls on this constant return.
                return keySet;
            }
            else{
                // With any non-empty operation, for example "delete", the result is {callid,
                // userid, recordingId}. prd is left out even though it is flagged mandatory.
                if(!oprkeySet.isEmpty()){
                    return oprkeySet;
                }
                // These three keys are added directly, without reading the mandatory flags.
                // Changing a flag does not change this set.
                oprkeySet.add(CALLID.getValue());
                oprkeySet.add(USERID.getValue());
                oprkeySet.add(RECORDING_ID.getValue());
                return oprkeySet;
            }
        }
    }

    /**
     * Same design as the recording keys, with three mandatory keys: callid, prd and userid. Some
     * shared keys are spelled differently here, for example "streamingid" and "layout_details".
     */
    public enum ZVPStreamingConstants{

        GET_MANDATORY_LIST("getmandatorylist",false),
        CALLID("callid",true),
        PRD("prd",true),
        USERID("userid",true),
        TYPE("type",false),
        ORGID("orgid",false),
        IAM_SERVICE_NAME("iamservicename",false),
        STREAMING_ID("streamingid",false),
        ADDINFO("addinfo",false),
        STATUS("status",false),
        USER_DETAILS("userdetails",false),
        MESSAGE("message",false),
        LAYOUT_DETAILS("layout_details",false),
        AUDIO_CHUNK_COUNT("audiochunkcount",false),
        VIDEO_CHUNK_COUNT("videochunkcount",false),
        END_TIME("endtime",false),
        TITLE("title",false),
        RESTREAMING_INFO("restreaminginfo",false)
        ;

        String value;
        boolean ismandatory;
        Set<String> keySet = new HashSet<>();
        Set<String> oprkeySet = new HashSet<>();

        ZVPStreamingConstants(String data,boolean ismandatory){
            this.value = data;
            this.ismandatory = ismandatory;
        }

        public String getValue(){
            return value;
        }

        public boolean isMandatoryParam(){
            return this.ismandatory;
        }

        // Without an operation all mandatory keys are required; with one only callid and userid. Both sets are filled lazily.
        public synchronized Set<String> getMandatoryList(String opr) {
            if(opr==null || opr.isEmpty()){
                if(keySet.isEmpty()){
                    for (ZVPStreamingConstants constants : ZVPStreamingConstants.values()){
                        if(constants.isMandatoryParam()){
                            keySet.add(constants.getValue());
                        }
                    }
                }
                return keySet;
            }
            else{
                if(!oprkeySet.isEmpty()){
                    return oprkeySet;
                }
                oprkeySet.add(CALLID.getValue());
                oprkeySet.add(USERID.getValue());
                return oprkeySet;
            }
        }
    }

    /**
     * Codes run 10 to 19 in declaration order. getCode() returns the numeric reason and getValue()
     * returns its text, for example SESSION_EXPIRED gives 12 and "session_expired".
     */
    public enum SessionTerminationConstants{

    	API_TRIGGERED           (10,"api_triggered"),
    	TTL_EXPIRED             (11,"ttl_expired"),
    	SESSION_EXPIRED         (12,"session_expired"),
    	SERVER_TRIGGERED        (13,"server_triggered"),
    	USER_KICKED_OUT         (14,"user_kicked_out"),
    	SS_USER_NOT_IN_SPOTLIGHT(15,"ss_user_not_in_spotlight"),
    	SS_USER_REMOVED_FROM_SPOTLIGHT (16,"ss_user_removed_from_spotlight"),
    	USER_REJOINED 			(17,"user_rejoined"),
    	NEGOTIATE_FAILURE 		(18,"negotiate_failure"),
    	HOST_UNAVAILABLE 		(19,"host_unavailable");



        String msg;
        int code;

        SessionTerminationConstants(int code ,String value){
        	this.code = code;
            this.msg = value;
        }

        public String getValue(){
            return msg;
        }
        public int getCode(){
            return code;
        }
    }

    /**
     * The first eight values are dotted API names in the "conference." namespace. The rest are
     * plain keys equal to the top-level constants of the same name, for example OPR.getValue()
     * equals ZVPConstants.OPR.
     */
    public enum ZVPMediaApiConstants{

        START_RECORDING("conference.startrecording"),
        STOP_RECORDING("conference.stoprecording"),
        START_STREAMING("conference.startstreaming"),
        STOP_STREAMING("conference.stopstreaming"),
        TRANSFER_MEDIA("conference.transfermedia"),
        TRANSFER_MEDIA_STATUS("conference.transfermediastatus"),
        CLEAR_MEDIA("conference.clearmedia"),
        LISTENER_ERROR("conference.listenererror"),
        PRD("prd"),
        CALLID("callid"),
        USERID("userid"),
        VERSION("version"),
        OPR("opr"),
        DATA("data"),
        RKEY("rkey"),
        EVENT("event")
        ;

        String value;

        ZVPMediaApiConstants(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    /**
     * The version number is stored as a boxed Double, so compare it with equals or doubleValue()
     * rather than ==. For example, VERSION_1_2.getVersion() gives 1.2 and getValue() gives
     * "version 1.2".
     */
    public enum ZVPMediaApiVersion{

        VERSION_1_1(1.1,"version 1.1"),
        VERSION_1_2(1.2,"version 1.2")
        ;

        Double version;
        String value;


        ZVPMediaApiVersion(Double version, String value){
            this.version = version;
            this.value = value;

        }

        public String getValue(){
            return value;
        }
        public Double getVersion(){
            return version;
        }
    }

    /**
     * Codes 1 to 10 are events and 101 to 105 are their success replies. Every constant reports
     * module 1, the same as ZVPModules.CONFERENCE. getStringValue() turns the code into decimal
     * text, for example JOIN_SUCCESS gives "102".
     */
    public enum ConferenceEvent   {
        INITIATE_CONFERENCE(1),
        JOIN_CONFERENCE(2),
        USER_CONNECTED(3),
        NEGOTIATION_COMPLETE(4),
        RECONNECTION_SUCCESS(5),
        MUTE_STATUS(6),
        LAYOUT_SWITCH(7),
        SESSION_DISCONNECTED(8),
        LEAVE_CONFERENCE(9),
        END_CONFERENCE(10),
        INITIATE_SUCCESS(101),
        JOIN_SUCCESS(102),
        OFFER_SET_SUCCESSFULL(103),
        ICE_CANDIDATE_SUCCESS(104),
        ANSWER_SET_SUCCESSFULL(105);

        private final int value;
        /**
         * This is a final instance field with a constant initializer, so every constant holds the
         * same module number.
         */
        private final int module = 1;

        private ConferenceEvent(final int val){value = val;}
        public int getValue() {return value ;}
        public int getModule(){return module; }
        public String getStringValue() { return String.valueOf(value); }
    }





    /**
     * Event codes are reused across enums, for example START_RECORDING and START_STREAMING both
     * use 1. A code identifies an event only when paired with its module, here 2.
     */
    public enum RecordingEvent   {
        START_RECORDING(1),
        STOP_RECORDING(2),
        RECORDING_DETAILS(3),
        RECORDING_COMPLETED(4),
        POSTPROCESSING_COMPLETED(5);

        private final int value;
        private final int module = 2;

        private RecordingEvent(final int val){value = val;}
        public int getValue() {return value ;}
        public int getModule(){return module; }
        public String getStringValue() { return String.valueOf(value); }
    }



    /**
     * Module 3 matches ZVPModules.STREAMING.
     */
    public enum StreamingEvent   {
        START_STREAMING(1),
        STOP_STREAMING(2);

        private final int value;
        private final int module = 3;

        private StreamingEvent(final int val){value = val;}
        public int getValue() {return value ;}
        public int getModule(){return module; }
        public String getStringValue() { return String.valueOf(value); }
    }

    /**
     * Each value equals its constant name, so a string read back can be matched with valueOf(),
     * which throws IllegalArgumentException on unknown text.
     */
    public enum TransferMediaStatus {

        COMPLETED("COMPLETED"),
        FAILED("FAILED"),
        YET_TO_START("YET_TO_START"),
        IN_PROGRESS("IN_PROGRESS"),
        INVALID_CALLID("INVALID_CALLID"),
        INVALID_RECID("INVALID_RECID");

        String value;

        TransferMediaStatus(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    /**
     * Module codes 1 to 7. The status enums below read moduleCode from these constants.
     */
    public enum ZVPModules{

        CONFERENCE(1),
        RECORDING(2),
        STREAMING(3),
        FILECONVERSION(4),
        PREPROCESSING(5),
        POSTPROCESSING(6),
        TRANSCRIPTION(7);

        private final int moduleCode;

        ZVPModules(int code){
            this.moduleCode=code;
        }

        public String getStringValue() { return String.valueOf(moduleCode); }

        public int getModulecode() {return moduleCode ;}

    }

    /**
     * Code bands: 1 to 3 waiting or running, 51 to 52 completed, 101 to 103 failed, and 0 when no
     * status is known.
     */
    public enum ZVPPreprocessingStatus{
        YET_TO_START(1),
        IN_PROGRESS(2),
        PRE_PROCESSING_WAIT(3),
        COMPLETED(51),
        COMPLETED_PARTIAL_DATA(52),
        FAILED_NO_CLIENT_DATA(101),
        FAILED_DATA_NOT_SUFFICIENT(102),
        FAILED_INTERNAL_ERROR(103),
        STATUS_NOT_AVAILABLE(0)
        ;

        private final int eventCode;
        /**
         * The private field of ZVPModules is readable here because both enums are nested in
         * ZVPConstants. The value is 5.
         */
        private final int moduleCode = ZVPModules.PREPROCESSING.moduleCode;

        ZVPPreprocessingStatus(int code){
            this.eventCode=code;
        }

        public String getStringValue() { return String.valueOf(eventCode); }

        public int getEventcode() {return eventCode ;}

        public int getModuleCode(){return moduleCode;}
    }

    /**
     * Code bands: 1 to 4 pending or running, 51 to 53 completed, 101 to 104 stage or internal
     * errors, 151 to 153 data or dispatch failures, and 0 when unknown. The module code is 6.
     */
    public enum ZVPPostprocessingStatus{
        YET_TO_START(1),
        TRANSCODING_INPROGRESS(2),
        MUXING_INPROGRESS(3),
        STORAGE_INPROGRESS(4),
        TRANSCODING_COMPLETED(51),
        MUXING_COMPLETED(52),
        STORAGE_COMPLETED(53),
        TRANSCODING_ERROR(101),
        STORAGE_ERROR(102),
        MUXING_ERROR(103),
        FAILED_INTERNAL_ERROR(104),
        FAILED_NO_CLIENT_DATA(151),
        FAILED_DATA_NOT_SUFFICIENT(152),
        DISPATCH_ERROR(153),
        STATUS_NOT_AVAILABLE(0)
        ;

        private final int eventCode;
        private final int moduleCode = ZVPModules.POSTPROCESSING.moduleCode;

        ZVPPostprocessingStatus(int code){
            this.eventCode=code;
        }

        public String getStringValue() { return String.valueOf(eventCode); }

        public int getEventcode() {return eventCode ;}

        public int getModuleCode(){return moduleCode;}
    }
    /**
     * Codes are 1 running, 51 done, 101 error, 151 empty data and 0 unknown. The module code is 7.
     */
    public enum ZVPTranscriptionStatus{
        TRANSCRIPTION_INPROGRESS(1),
        TRANSCRIPTION_COMPLETED(51),
        TRANSCRIPTION_ERROR(101),
        TRANSCRIPTION_DATA_EMPTY(151),
        STATUS_NOT_AVAILABLE(0)
        ;

        private final int eventCode;
        private final int moduleCode = ZVPModules.TRANSCRIPTION.moduleCode;

        ZVPTranscriptionStatus(int code){
            this.eventCode=code;
        }

        public String getStringValue() { return String.valueOf(eventCode); }

        public int getEventcode() {return eventCode ;}

        public int getModuleCode(){return moduleCode;}
    }


    /**
     * Start and stop recording use the same codes, 1, 51 and 101, and the same module 2. Only the
     * enum type separates a start result from a stop result.
     */
    public enum StartRecordingStatus{
        START_RECORDING_INPROGRESS(1),
        START_RECORDING_SUCCESS(51),
        START_RECORDING_FAILED(101)
        ;

        private final int eventCode;
        private final int moduleCode = ZVPModules.RECORDING.moduleCode;

        StartRecordingStatus(int code){
            this.eventCode=code;
        }

        public String getStringValue() { return String.valueOf(eventCode); }

        public int getEventcode() {return eventCode ;}

        public int getModuleCode(){return moduleCode;}
    }

    public enum StopRecordingStatus{
        STOP_RECORDING_INPROGRESS(1),
        STOP_RECORDING_SUCCESS(51),
        STOP_RECORDING_FAILED(101)
        ;

        private final int eventCode;
        private final int moduleCode = ZVPModules.RECORDING.moduleCode;

        StopRecordingStatus(int code){
            this.eventCode=code;
        }

        public String getStringValue() { return String.valueOf(eventCode); }

        public int getEventcode() {return eventCode ;}

        public int getModuleCode(){return moduleCode;}
    }

    /**
     * The module code is taken from POSTPROCESSING, so these statuses report module 6. Code 102 is
     * a separate failure value from the generic 101.
     */
    public enum TransferMediaApiStatus{
        TRANSFER_MEDIA_INPROGRESS(1),
        TRANSFER_MEDIA_SUCCESS(51),
        TRANSFER_MEDIA_FAILED(101),
        TRANSFER_MEDIA_ALREADY_STARTED(102)
        ;

        private final int eventCode;
        private final int moduleCode = ZVPModules.POSTPROCESSING.moduleCode;

        TransferMediaApiStatus(int code){
            this.eventCode=code;
        }

        public String getStringValue() { return String.valueOf(eventCode); }

        public int getEventcode() {return eventCode ;}

        public int getModuleCode(){return moduleCode;}
    }
}
