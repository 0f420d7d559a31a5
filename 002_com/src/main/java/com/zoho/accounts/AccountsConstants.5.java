package com.zoho.accounts;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Nested enums that describe service types and organisation types, with their numeric codes
// and service names.
public interface AccountsConstants {

    enum ServiceType {
        /**
         * The stored code differs from ordinal(): NONE has ordinal 2 but value 0. Reordering the
         * constants changes ordinal() but not getValue(), so the two must not be used
         * interchangeably.
         */
        APPACCOUNT(1), SERVICEORG(2), NONE(0);

        private int value;

        ServiceType(int val) {
            this.value = val;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Each constant pairs a numeric type code, a service name and the ServiceType it belongs to.
     * The type code is the lookup key, so a new constant needs a code not already in use; the name
     * alone may repeat.
     */
    enum OrgType {
        /**
         * Deprecated constants keep their codes and still pass isValidOrgType. Deleting one would
         * make its code fail that check.
         */
        @Deprecated
        BCOrgType(1000, "BCtype", ServiceType.APPACCOUNT),
        @Deprecated
        DEFAULT(16, "default"),
        ACCOUNTS(1001, "AaaServer", ServiceType.APPACCOUNT),
        DIRECTORY(1002, "ZohoDirectory", ServiceType.APPACCOUNT),
        ONE(1003, "ZohoOne", ServiceType.APPACCOUNT),
        @Deprecated
        INTERNAL(1004, "ZohoCommonservice", ServiceType.APPACCOUNT),
        MAIL(1005, "VirtualOffice", ServiceType.APPACCOUNT),
        DOCS(1006, "ZohoPC", ServiceType.APPACCOUNT),
        SDP(1007, "SDPOnDemand", ServiceType.APPACCOUNT),
        CHAT(1008, "ZohoChat", ServiceType.APPACCOUNT),
        PULSE(1009, "ZohoPulse", ServiceType.APPACCOUNT),
        LOGS(1010, "ZohoLogs", ServiceType.APPACCOUNT),
        EAR(1011, "EAR", ServiceType.APPACCOUNT),
        LOGS360(1012, "Logs360Cloud", ServiceType.APPACCOUNT),
        MDM(1013, "MDMOnDemand", ServiceType.APPACCOUNT),
        SITE24X7(1014, "Site24x7", ServiceType.APPACCOUNT),
        TRANSMAIL(1015, "TransMail", ServiceType.APPACCOUNT),
        VAULT(1016, "ZohoVault", ServiceType.APPACCOUNT),
        FORMS(1017, "ZohoForms", ServiceType.APPACCOUNT),
        PATCHMANAGER(1018, "PatchManagerPlusCloud", ServiceType.APPACCOUNT),
        ALARMSONE(1019, "AlarmsOne", ServiceType.APPACCOUNT),
        MAILAPPS(1021, "MailApps", ServiceType.APPACCOUNT),
        IDMPOD(1022, "idmpod", ServiceType.APPACCOUNT),
        ZBSM(1023, "ZBSM", ServiceType.APPACCOUNT),
        UEM(1024, "UEM", ServiceType.APPACCOUNT),
        DCCLOUD(1025, "DesktopCentralCloud", ServiceType.APPACCOUNT),
        APPSENSE(1026, "AppSense", ServiceType.APPACCOUNT),
        CLOUDSPEND(1027, "CloudSpend", ServiceType.APPACCOUNT),
        TOOLSCLOUD(1028, "RemoteAccessPlusCloud", ServiceType.APPACCOUNT),
        STATUSPAGES(1029, "StatusPages", ServiceType.APPACCOUNT),
        MAILWATCH(1030, "ZohoMailWatch", ServiceType.APPACCOUNT),
        HACKSAW(1031, "HackSaw", ServiceType.APPACCOUNT),
        COMPLY(1032, "Comply", ServiceType.APPACCOUNT),
        ZPEOPLEAPPACCOUNT(1033, "zohopeople", ServiceType.APPACCOUNT),
        CHARM(1034, "CharmHealth", ServiceType.APPACCOUNT),
        ZMVAULT(1035, "ZMVault", ServiceType.APPACCOUNT),
        O365MANAGEROD(1036, "O365ManagerOD", ServiceType.APPACCOUNT),
        O365SECURITYOD(1037, "O365SecurityOD", ServiceType.APPACCOUNT),
        REMOTELY(1038, "Remotely", ServiceType.APPACCOUNT),
        DESK360(1039, "Desk360", ServiceType.APPACCOUNT),
        CLOUDSECURITYPLUS(1040, "CloudSecurityPlus", ServiceType.APPACCOUNT),
        QUEUE(1041, "ZohoQueue", ServiceType.APPACCOUNT),
        ADMPOD(1042, "ADMPOD", ServiceType.APPACCOUNT),
        PEOPLEPLUS(1043, "Peopleplus", ServiceType.APPACCOUNT),
        ZILLIUM(1044, "Zillum", ServiceType.APPACCOUNT),
        NETWORKONE(1045, "NetworkOne", ServiceType.APPACCOUNT),
        SITE24X7EEM(1046, "Site24x7EEM", ServiceType.APPACCOUNT),
        ASSETS(1047, "ZohoAssets", ServiceType.APPACCOUNT),
        EPROTECT(1048, "EProtect", ServiceType.APPACCOUNT),
        SITESCAN(1049, "SiteScan", ServiceType.APPACCOUNT),
        CALENDAR(1050, "ZohoCalendar", ServiceType.APPACCOUNT),
        WORKIST(1051, "Workist", ServiceType.APPACCOUNT),
        WEBXP(1052, "WebXP", ServiceType.APPACCOUNT),
        GOVERNANCE(1053, "Governance", ServiceType.APPACCOUNT),
        CLOUDWAF(1054, "cloudwaf", ServiceType.APPACCOUNT),
        MTS(1055, "ZohoMTS", ServiceType.APPACCOUNT),
        KEYMANAGERPLUS(1056, "KeyManagerPlus", ServiceType.APPACCOUNT),
        PAM360CLOUD(1057, "PAM360Cloud", ServiceType.APPACCOUNT),
        PASSWORDMANAGERPRO(1058, "PasswordManagerPro", ServiceType.APPACCOUNT),
        MSPCENTRAL(1059, "MSPCentral", ServiceType.APPACCOUNT),
        VTITAN(1060, "VTitan", ServiceType.APPACCOUNT),
        SASE(1061, "SASE", ServiceType.APPACCOUNT),
        WORKPLACE(1062, "Workplace", ServiceType.APPACCOUNT),
        MAILWL(1063, "MailWL", ServiceType.APPACCOUNT),
        ARATTAIBUSINESS(1064, "ArattaiBusiness", ServiceType.APPACCOUNT),
        OPMNEXUS(1065, "OPMNexus", ServiceType.APPACCOUNT),
        APICONSOLE(1066, "APIConsole", ServiceType.APPACCOUNT),
        PAM360CLOUDPSM(1067, "PAM360CloudPSM", ServiceType.APPACCOUNT),
        ARATTAISEVA(1068, "ArattaiSeva", ServiceType.APPACCOUNT),
        ZOHOCONTACTS(1069, "ZohoContacts", ServiceType.APPACCOUNT),
        ZPAYTPAP(1070, "ZPayTPAP", ServiceType.APPACCOUNT),
        ZMTASK(1071, "ZMTASK", ServiceType.APPACCOUNT),
        /**
         * From here on every constant uses the two-argument constructor and so gets
         * ServiceType.SERVICEORG. As listed, codes 1000 and above are all APPACCOUNT, and every
         * code below 1000 is SERVICEORG, DEFAULT (16) included.
         */
        RECRUIT(1, "ZohoRecruit"),
        DISCUSSIONS(2, "ZohoDiscussions"),
        SITES(3, "ZohoSitesSiteSpace"),
        MEETING(4, "ZohoMeeting"),
        CRM(5, "ZohoCRM"),
        SUPPORT(8, "ZohoSupport"),
        CAMPAIGN(9, "ZohoCampaigns"),
        LIVESUPPORT(11, "LiveDesk"),
        BOOKS(13, "ZohoBooksOld"),
        WIKI(14, "ZohoWiki"),
        MAIL_SOID_GROUP(17, "MailAddOn"),
        CONTACTMANAGER(18, "ZohoContactManager"),
        ZSM(19, "ZSM"),
        /**
         * Service names are not unique. "ZohoPulse" is carried both by PULSE (1009, APPACCOUNT)
         * and by this constant (21, SERVICEORG). The same holds for "ZBSM", "zohopeople", "EAR",
         * "EProtect", "ZohoChat", "TransMail", "HackSaw", "Comply", "ZohoLogs" and "VTitan", so
         * only the type code tells constants apart.
         */
        CONNECT(21, "ZohoPulse"),
        PROJECTS(22, "ZohoProjects"),
        SURVEY(23, "ZohoSurvey"),
        MOTIVATOR(24, "ZohoMotivator"),
        REPORTS(25, "ZohoReports"),
        SPOTLIGHT(27, "ZohoSpotLight"),
        SOCIAL(28, "ZohoSocial"),
        CRMPLUS(29, "CRMPlus"),
        ZBSMSORG(30, "ZBSM"),
        SHOWTIME(31, "ZohoShowtime"),
        BACKSTAGE(32, "zohobackstage"),
        ZPEOPLE(33, "zohopeople"),
        TEAMDRIVE(35, "TeamDrive"),
        SPRINTS(36, "ZohoSprints"),
        FLOW(37, "ZohoFlow"),
        CODE(38, "ZohoCode"),
        SIGN(39, "ZohoSign"),
        CREATOR(40, "ZohoCreator"),
        SITES_ONE(41, "ZohoSites"),
        TAX(42, "ZohoTax"),
        PAGESENSE(43, "PageSense"),
        ASP(44, "ZohoASP"),
        NAMESERVER(45, "Nameserver"),
        INK(46, "ZohoInk"),
        STARTWITH(47, "Nila"),
        WORKFLOW(48, "WorkFlow"),
        ASSIST(49, "ZohoAssist"),
        PAY(50, "ZohoPay"),
        PARSER(51, "ZohoParser"),
        ORCHESTLY(52, "Orchestly"),
        NOTEBOOK(53, "NoteBook"),
        CLOUDWATCH(55, "CloudWatch"),
        WORKERLY(56, "ZohoWorkerly"),
        PHONEBRIDGE(57, "PhoneBridge"),
        OFFICEAPI(58, "OfficeAPI"),
        LANDINGPAGE(59, "LandingPage"),
        ZIA(60, "ZIAPlatform"),
        DATAPREP(61, "zohodataprep"),
        EMAIL_VALIDATOR(62, "EmailValidator"),
        TRENDS(63, "Trends"),
        DOMAINS(64, "ZohoDomains"),
        CIRRUS(65, "Cirrus"),
        TEAMINBOX(66, "TeamInbox"),
        MARKETPLACE(67, "ZohoMarketplace"),
        STRATUS(68, "Stratus"),
        SHOW(69, "ZohoShow"),
        CATALYST(70, "ZohoCatalyst"),
        SEARCH(71, "ZohoSearch"),
        OFFICE(72, "ZohoOffice"),
        ZANALYTICS(73, "Jproxy"),
        BOOKINGS(74, "ZohoBookings"),
        CLOUD(75, "ZohoCloud"),
        WRITERAUTOMATION(76, "WriterAutomation"),
        VIDEOPLATFORM(77, "Zohovideoplatform"),
        JEEVES(78, "ZohoJeeves"),
        MTACENTRAL(79, "MTACentral"),
        GSP(80, "ZohoGSP"),
        CONTRACTS(81, "Contracts"),
        MARKETINGHUB(82, "ZohoMarketingHub"),
        ZAPPS(83, "ZApps"),
        THRIVE(84, "Thrive"),
        IOT(85, "ZohoIOT"),
        PILOT(86, "ZohoQEngine"),
        CIRCUIT(87, "ZohoCircuit"),
        CREATORPLUS(88, "ZohoCreatorPlus"),
        PUBLISH(89, "ZohoPublish"),
        TABLES(90, "ZohoTables"),
        SHORTENURL(91, "shortenurl"),
        LENS(92, "ZohoLens"),
        ZVOICE(93, "ZohoVoice"),
        MURPHY(94, "Murphy"),
        BIGIN(95, "ZohoBigin"),
        MAPS(96, "maps"),
        ZOHOIM(97, "ZohoIM"),
        SOLUTION(98, "Solution"),
        REMOTEBOARD(99, "Vani"),
        REPOSITORY(100, "ZohoRepository"),
        SHIFT(101, "ZohoShifts"),
        ZMSPAMGATEWAY(103, "EProtect"),
        SCREENPLAY(104, "SCREENPLAY"),
        LABEL(105, "LABEL"),
        ROUTEIQ(106, "ROUTEIQ"),
        ZOHOGC(107, "ZOHOGC"),
        ZIAPIPELINES(108, "ZiaPipelines"),
        ZOHOPOS(109, "ZohoPOS"),
        DOCUFILLER(110, "DocuFiller"),
        AISTRATUS(111, "AIStratus"),
        CHATSORG(112, "ZohoChat"),
        SOLOPRENEUR(113, "Solopreneur"),
        INSIGHTS(115, "Insights"),
        CODEMINE(116, "CodeMine"),
        FEEDBACKCENTER(117, "FeedbackCenter"),
        COMMANDCENTER(118, "ZohoCommandCenter"),
        SIGNALS(119, "ZohoSignals"),
        APIGATEWAY(120, "APIGateway"),
        BLUEPENCIL(121, "BluePencil"),
        TRAINERCENTRAL(122, "TrainerCentral"),
        MEETINGBRIDGE(123, "MeetingBridge"),
        AEGIS(124, "ZohoAEGIS"),
        ZBAAS(125, "ZBAAS"),
        QUARTZ(126, "Quartz"),
        PALIIDE(127, "PaliIDE"),
        TRANSMAILSORG(128, "TransMail"),
        NIMBUS(129, "Nimbus"),
        WHITEBOARD(130, "Whiteboard"),
        PRIMEUMWEB(131, "PrimeumWeb"),
        ZIAHUB(132, "ZiaHub"),
        HACKSAWSORG(133, "HackSaw"),
        ZOHORPA(134, "ZohoRPA"),
        ZEST(135, "ZohoZEST"),
        ZOHOCOMMERCE(136, "ZohoCommerce"),
        ZOHOFSM(137, "ZohoFSM"),
        SCANNER(138, "Scanner"),
        PROPOSAL(139, "Proposal"),
        RTCPLATFORM(140, "RTCPlatform"),
        KALVI(141, "ZohoKalvi"),
        EARSORG(142, "EAR"),
        SREAPP(143, "SREAPP"),
        ERP(144, "ERP"),
        ACCIO(145, "Accio"),
        FINANCEPLUS(146, "ZohoFinancePlus"),
        MARKETINGPLUS(147, "MarketingPlus"),
        NEWCRM(148, "NewCRM"),
        BOOKSNEW(149, "ZohoBooks"),
        EXPENSE(150, "ZohoExpense"),
        INVENTORY(151, "ZohoInventory"),
        CHECKOUT(152, "ZohoCheckout"),
        SUBSCRIPTIONS(153, "ZohoSubscriptions"),
        PAYROLL(154, "ZohoPayroll"),
        INVOICE(155, "ZohoInvoice"),
        CODEMINETESTER(156, "CodeMineTester"),
        ZOHOBUGTRACKER(157, "ZohoBugTracker"),
        ZECURE(158, "ZeCURE"),
        QNTRLMARKETPLACE(159, "QntrlMarketplace"),
        MEMARKETPLACE(160, "MEMarketplace"),
        ZOHOPRM(161, "ZohoPRM"),
        CONNECTCOMMUNITY(162, "ConnectCommunity"),
        ACCOUNTANT(163, "ZohoAccountant"),
        MECOMMUNITY(164, "MECommunity"),
        MEAPLUS(165, "MEAplus"),
        MARKETINGAUTOMATION(166, "MarketingAutomation"),
        ROOMWISE(167, "ZohoRoomwise"),
        @Deprecated
        INTERNALSORG(168, "ZohoCommonServiceOrgs"),
        ZOHOALM(169, "ZohoALM"),
        LEARN(170, "ZohoLearn"),
        ZOHOSTART(171, "ZohoStart"),
        WEBPAGEANALYZER(172, "WebPageAnalyzer"),
        BIGINMARKETPLACE(173, "BiginMarketPlace"),
        WEBINAR(174, "ZohoWebinar"),
        COMPLYSORG(175, "Comply"),
        BFSI(176, "BFSI"),
        SOCIALTOOLKIT(177, "SocialToolKit"),
        PAYOUT(178, "ZohoPayout"),
        REVACC(179, "Revacc"),
        DELTA(180, "Delta"),
        SAASLICENSE(181, "SaaSLicense"),
        ARAN(182, "Aran"),
        RIQLIVETRACKER(183, "riqlivetracker"),
        LOADMETRICS(184, "Loadmetrics"),
        KEPTO(185, "CreatorSolutions"),
        DELIVCENTRAL(186, "DelivCentral"),
        PROJECTSPLUS(187, "ProjectsPlus"),
        STOREAPI(188, "STOREAPI"),
        POSAPI(189, "POSAPI"),
        SOCIALLEADCHAIN(190, "SocialLeadChain"),
        ZOHOCLOUDBUILD(192, "ZohoCloudBuild"),
        PLATFORMAI(193, "PlatformAI"),
        QUALITYCONSOLE(194, "QualityConsole"),
        AALAM(195, "Aalam"),
        SERVICEPLUS(196, "ServicePlus"),
        ZBDAAS(197, "ZBDAAS"),
        FINANCEINTEGRATIONSERVICE(198, "FinanceIntegrationService"),
        DEPLOY(199, "Deploy"),
        ZOHOONDC(200, "VikrraSeller"),
        ZOHOISSUING(201, "ZohoIssuing"),
        ZVIDEO(202, "ZVideo"),
        CHAOS(203, "Chaos"),
        SOCIALBIO(204, "SocialBio"),
        LOANS(205, "Loans"),
        ZOHOLMS(206, "ZohoLMS"),
        LOANRISK(207, "ZohoLoanRisk"),
        CAAS(208, "CaaS"),
        TRANSLATE(209, "Translate"),
        ZOHOPAYTOKENIZATION(210, "ZohoPayTokenization"),
        LOGSSORG(211, "ZohoLogs"),
        THEFUSEAPP(212, "TheFuseApp"),
        ZOHOVIDEO(213, "ZohoVideo"),
        ZOHOHEALTHAPP(214, "ZohoHealthApp"),
        ARTIFACTORY(215, "Artifactory"),
        ZOHOBILLS(216, "ZohoBills"),
        ZOHOSPEND(217, "ZohoSpend"),
        SOCIALCOMMERCE(218, "SocialCommerce"),
        CHEMSTUDIO(219, "ChemStudio"),
        TOUCHPOINT(220, "TouchPoint"),
        RTCPCLOUD(221, "RTCPCloud"),
        ZOHOTAXAPI(222, "ZohoTaxAPI"),
        ZOHOMLSTUDIO(223, "ZohoMLStudio"),
        ZOHOHOMECARE(224, "ZohoHomeCare"),
        EMAILPREVIEW(225, "EmailPreview"),
        ZOHOGADGETS(226, "ZohoGadgets"),
        RESUMEPARSER(227, "ResumeParser"),
        PDFEDITOR(228, "PDFEditor"),
        CONTEXTIQ(229, "ContextIQ"),
        DIGITALADOPTIONPLATFORM(230, "DigitalAdoptionPlatform"),
        LPM(231, "LPM"),
        ZILLUM(232, "ZILLUM"),
        PAGIR(233, "Pagir"),
        ZIAAGENTS(234, "ZiaAgents"),
        SERVICEDELIVERY(235, "ServiceDelivery"),
        ZOHOPAYSANDBOX(236, "ZohoPaySandBox"),
        AIHUB(237, "AIHub"),
        VANIMARKETPLACE(238, "VaniMarketPlace"),
        AGENTMARKETPLACE(239, "AgentMarketPlace"),
        ZOHOCRT(240,"zohocrt"),
        DATACONNECTORHUB(241,"DataConnectorHub"),
        PROCUREMENT(242,"ZohoProcurement"),
        ZOHOFRAMES(243,"ZohoFrames"),
        ZOHOABSTARCTS(244,"zohoabstracts"),
        ZOHOBADGEUP(245,"zohobadgeup"),
        ZOHOCERTIFICATES(246,"zohocertificates"),
        ASSISTPLUS(247, "AssistPlus"),
        ZOHOMCP(248,"ZohoMCP"),
		BAPPPILOT1(249,"BAppPilot1"),
		THIDAL(250,"Thidal"),
		MYZOHO(251,"MyZoho"),
		OMSTUDIO(252,"OmStudio"),
		PERSONALEXPENSE(253,"PersonalExpense"),
		ZOHOPAYIDVERIFY(254,"ZohoPayIDVerify"),
		MEDSTUDIO(256,"MedStudio"),
		ZOHOPAYPARTNERPORTAL(257,"ZohoPayPartnerPortal"),
        ZMTEMPLATEPARSER(258,"ZMTemplateParser"),
        SCRAPY(259,"Scrapy"),
        ZOHODATAFABRIC(260,"ZohoDataFabric"),
        ZHAREHUB(261,"ZhareHub"),
        CORPTV(262,"CorpTV"),
        APPOS(263,"AppOS"),
        DBAAS(264,"DBaas"),
        ZMIGRA(265,"ZMIGRA"),
        ZOHOANNOTATOR(266,"ZohoAnnotator"),
        ZOHOSDE(267,"ZohoSDE"),
        ZOHOEINVOICE(268,"ZohoEInvoice"),
        ZOHOELM(269,"ZohoELM"),
        MYZOHOPHOTOZ(270,"MyZohoPhotoZ"),
        CATALYSTAPPOSAPPS(271,"CatalystAppOSApps"),
        IZOHO(272,"iZoho"),
        CLOUDMESH(273,"CloudMesh"),
        ZOHODISPLAY(274,"ZohoDisplay"),
        AGENTINBOX(275,"AgentInbox"),
		MAILAXIS(276,"MailAxis"),
		ZOHOPROPIQ(278,"ZohoPropIQ"),
		ZOHOPAYTMS(279,"ZohoPayTMS"),
		APPSTR(280,"Appstr"),
		MARKETINGEMAIL(281,"MarketingEmail"),
		TESTLAB(282,"Testlab"),
		ZOHOPAGES(283,"ZohoPages"),
        CAPACITYHUB(284,"CapacityHub"),
        ZOHOPAYSWITCH(285,"ZohoPaySwitch"),
        VTITANSORG(286,"VTitan"),
        VCARDIO(287,"VCardio"),
        HOMECARE(288,"HomeCare"),
        ZOHOVISIT(289,"ZohoVisit"),
		DEBUGTRAIL(290,"DebugTrail");
        private final int type;
        private final String serviceName;
        /**
         * Never null as listed. The two-argument constructor supplies SERVICEORG and every
         * three-argument call passes APPACCOUNT, so no OrgType ends up with NONE.
         */
        private final ServiceType serviceType;
        /**
         * Filled by the static block below, not by the constructors. Java builds every enum
         * constant before it initializes the enum's other static fields, so this map is still null
         * while the constructors run. The map is keyed by type code. The stream visits constants
         * in declaration order, so a later constant reusing an existing code would silently
         * replace the earlier one here, and isValidOrgType would still answer true.
         */
        private static final Map<Integer,OrgType> VALID_TYPES = new HashMap<>(values().length);
        static {
            // Every constant is registered, the @Deprecated ones included, so
            // isValidOrgType(1000), (16), (1004) and (168) all return true.
            Arrays.stream(values()).forEach(orgType -> VALID_TYPES.put(orgType.getType(),orgType));
        }
        /**
         * Checks membership by numeric type code only. Codes skipped in the list return false, for
         * example 1020 between ALARMSONE and MAILAPPS, or 6 and 7 between CRM and SUPPORT. Zero
         * and negative codes also return false. The int argument is boxed to Integer for the
         * lookup.
         */
        public static boolean isValidOrgType(int type) {
            return VALID_TYPES.containsKey(type);
        }

        /**
         * Two-argument form that defaults the service type to SERVICEORG.
         */
        OrgType(int type, String serviceName) {
            this.type = type;
            this.serviceName = serviceName;
            this.serviceType = ServiceType.SERVICEORG;
        }

        /**
         * Used by constants that name their ServiceType explicitly; in this list every such call
         * passes APPACCOUNT.
         */
        OrgType(int type, String serviceName, ServiceType stype) {
            this.type = type;
            this.serviceName = serviceName;
            this.serviceType = stype;
        }
}
}
