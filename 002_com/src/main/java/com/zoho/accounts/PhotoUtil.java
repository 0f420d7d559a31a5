/*
 * Describes and moves profile photos and logos for several kinds of entity (users, groups, org
 * accounts, app accounts, service orgs, SAML service providers, unified groups and client
 * portals). The nested enums fix the view permissions, entity types, image sizes, variants and
 * accepted MIME types, and a PhotoRequestInfo carries the id, type, size, org type, parent id and
 * portal id of one request. getZAID resolves the owning account id for a request, and getPhotoInfo
 * uses that id to fetch the stored logo record and convert it into a PhotoInfo. uploadPhoto posts
 * the bytes as multipart form data to the internal server's upload endpoint, while downloadPhoto
 * and isPhotoExists call the IAM APIs. getPhotoParams builds the query string that both the upload
 * and download URLs share.
 */
package com.zoho.accounts;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMPDU;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceProviderLogo;
import com.adventnet.iam.UnifiedGroupVO;
import com.adventnet.iam.User;
import com.adventnet.iam.UserPhoto;
import com.adventnet.iam.UserPhotoVO;
import com.adventnet.iam.VOMap;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.ResourceException;
import com.zoho.resource.util.RESTUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class PhotoUtil
{

    private static final Logger LOGGER = Logger.getLogger(PhotoUtil.class.getName());

    /**
     * View permission levels, each with a stored integer code; PhotoInfo maps stored integers back
     * to constants through valueOf(int).
     */
    public static enum Permission
    {
        NONE(0), ZOHO_USERS(1), ORG_USERS(2), PUBLIC(3), My_BUDDIES(4), WITH_IN_GROUP(5);

        public final int value;

        Permission(int value)
        {
            this.value = value;
        }

        /**
         * Resolves a name case-insensitively, for example "my_buddies" gives My_BUDDIES through
         * the loop. Any failure, including a null name (the toUpperCase call throws and the
         * exception is caught), falls back to PUBLIC for ACCOUNT and to the value-1 constant for
         * every other type.
         */
        public static Permission get(String permission, Type type)
        {
            try
            {
                for (Permission p : Permission.values())
                {
                    if (p.name().equalsIgnoreCase(permission))
                    {
                        return p;
                    }
                }
                return Permission.valueOf(permission.toUpperCase());
            }
            catch (Exception e)
            {
                return type == Type.ACCOUNT ? PUBLIC : ZOHO_USERS;
            }
        }

        /**
         * Linear search over the integer codes 0 to 5; any other code throws
         * IllegalArgumentException, so PhotoInfo construction fails on an unknown stored
         * permission.
         */
        public static Permission valueOf(int viewPermission)
        {
            Permission[] values = Permission.values();
            for (Permission permission : values)
            {
                if (permission.value == viewPermission)
                {
                    return permission;
                }
            }
            throw new IllegalArgumentException("No enumn const found for " + viewPermission);
        }
    }

    /**
     * Entity kinds that own a photo. The first argument marks favicon support, which is true only
     * for ACCOUNT, APPACCOUNT and SERVICEORG; the rest list the permissions allowed for that kind.
     */
    public static enum Type
    {
        USER(false, Permission.ZOHO_USERS, Permission.My_BUDDIES, Permission.ORG_USERS, Permission.PUBLIC, Permission.NONE),
        GROUP(false, Permission.ZOHO_USERS, Permission.ORG_USERS, Permission.WITH_IN_GROUP, Permission.PUBLIC),
        ACCOUNT(true, Permission.PUBLIC, Permission.ZOHO_USERS, Permission.ORG_USERS),
        APPACCOUNT(true, Permission.PUBLIC, Permission.ZOHO_USERS, Permission.ORG_USERS),
        SERVICEORG(true, Permission.PUBLIC, Permission.ZOHO_USERS, Permission.ORG_USERS),
        SAMLORG(false, Permission.ORG_USERS),
        UNIFIEDGROUP(false, Permission.ZOHO_USERS, Permission.ORG_USERS, Permission.WITH_IN_GROUP, Permission.PUBLIC),
        CLIENTPORTAL(false, Permission.ORG_USERS, Permission.PUBLIC, Permission.NONE);

        /**
         * Allowed view permissions, in declaration order. The array is public and mutable, so
         * callers share the same instance.
         */
        public final Permission[] permissions;
        private final boolean faviconSupported;

        Type(boolean faviconSupported, Permission... permissions)
        {
            this.permissions = permissions;
            this.faviconSupported = faviconSupported;
        }

        public boolean isFaviconSupported()
        {
            return faviconSupported;
        }

        /**
         * Case-insensitive lookup. A null or unknown name is caught and yields USER, so callers
         * never receive null.
         */
        public static Type get(String type)
        {
            try
            {
                return Type.valueOf(type.toUpperCase());
            }
            catch (Exception e)
            {
                return USER;
            }
        }
    }

    /**
     * Photo variants whose integer type becomes a path segment in getFileNameWithVariant; DEFAULT
     * (0) is the only constant.
     */
    public static enum PhotoVariant
    {
        DEFAULT(0);

        private final int type;

        PhotoVariant(int value)
        {
            type = value;
        }

        public int getType()
        {
            return type;
        }

        /**
         * Returns a non-DEFAULT constant with a matching type, otherwise DEFAULT. Because DEFAULT
         * is the only constant, every input, including 0, currently returns DEFAULT.
         */
        public static PhotoVariant fromType(int type)
        {
            for (PhotoVariant photoVariant : PhotoVariant.values())
            {
                if (photoVariant.type == type && photoVariant != DEFAULT)
                {
                    return photoVariant;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Image sizes with pixel bounds and a separate integer code. ORIGINAL uses -1 for both bounds,
     * meaning no fixed dimension.
     */
    public static enum Size
    {
        FAVICON(16, 16, 6),
        STAMP(30, 30, 3),
        THUMBNAIL(120, 120, 2),
        ORIGINAL(-1, -1, 1),
        MEDIUM(350, 350, 7);

        public final int width;
        public final int height;
        public final int fileSizeType;

        Size(int width, int height, int fileSizeType)
        {
            this.width = width;
            this.height = height;
            this.fileSizeType = fileSizeType;
        }

        /**
         * "NORMAL" is an alias for MEDIUM and is checked before valueOf. A null or unknown name
         * throws inside the try and yields THUMBNAIL.
         */
        public static Size get(String size)
        {
            try
            {
                if ("NORMAL".equalsIgnoreCase(size))
                {
                    LOGGER.log(Level.INFO, "Normal size has been requested");
                    return MEDIUM;
                }
                return Size.valueOf(size.toUpperCase());
            }
            catch (Exception e)
            {
                return THUMBNAIL;
            }
        }

        /**
         * Builds a storage path from lower-cased names, for example USER, zid "123", THUMBNAIL
         * gives "user/123/thumbnail.png".
         */
        public String getFileName(Type type, String zid)
        {
            return type.name().toLowerCase() + "/" + zid + "/" + name().toLowerCase() + ".png";
        }

        /**
         * USER paths gain the variant type segment, for example "user/123/0/thumbnail.png".
         * CLIENTPORTAL paths also put the portal id first, for example
         * "clientportal/p1/123/0/thumbnail.png". All other types get the same path as getFileName,
         * and the portalId and variant are ignored.
         */
        public String getFileNameWithVariant(Type type, String zid, String portalId, PhotoVariant photoVariant)
        {
            String fileName = type.name().toLowerCase() + "/" + zid + "/" + name().toLowerCase() + ".png";

            if (type == Type.USER)
            {
                fileName = type.name().toLowerCase() + "/" + zid + "/" + photoVariant.getType() + "/" + name().toLowerCase() + ".png";
            }
            else if (type == Type.CLIENTPORTAL)
            {
                fileName = type.name().toLowerCase() + "/" + portalId + "/" + zid + "/" + photoVariant.getType() + "/" + name().toLowerCase() + ".png";
            }

            return fileName;
        }
    }

    /**
     * Accepted image MIME types, compared against a detected content type.
     */
    public static enum SupportedImageType
    {
        JPEG("image/jpeg"),
        GIF("image/gif"),
        PNG("image/png"),
        BMP("image/bmp"),
        WEBMP("image/vnd.wap.wbmp");

        private String filetype;

        SupportedImageType(String filetype)
        {
            this.filetype = filetype;
        }

        public String getFileType()
        {
            return filetype;
        }

        /**
         * Exact, case-sensitive comparison, so "IMAGE/PNG" is rejected. A null input matches
         * nothing and returns false.
         */
        public static boolean isSupported(String detectedFileType)
        {
            for (SupportedImageType dt : SupportedImageType.values())
            {
                if (dt.getFileType().equals(detectedFileType))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Uniform, immutable view of a stored photo or logo record (permission, timestamps,
     * existence), whatever record type it came from.
     */
    public static class PhotoInfo
    {
        public final Permission permission;
        public final long createdTime;
        public final long modifiedTime;
        public final boolean photoExists;

        /**
         * Permission.valueOf throws IllegalArgumentException for a code outside 0 to 5, so an
         * unknown stored code fails here rather than producing a PhotoInfo.
         */
        public PhotoInfo(int viewPermission, long createdTime, long modifiedTime, boolean photoExists)
        {
            this.permission = Permission.valueOf(viewPermission);
            this.createdTime = createdTime;
            this.modifiedTime = modifiedTime;
            this.photoExists = photoExists;
        }

        /**
         * The logo-based overloads all return null for a null record and set photoExists to true.
         * Only the two UserPhoto overloads copy an existence flag from the record.
         */
        public static PhotoInfo getInstance(AccountsProto.Account.Logo logo)
        {
            if (logo == null)
            {
                return null;
            }
            return new PhotoInfo(logo.getViewPermission(), logo.getCreatedTime(), logo.getModifiedTime(), true);
        }

        public static PhotoInfo getInstance(AccountsProto.Account.Group.GroupLogo groupLogo)
        {
            if (groupLogo == null)
            {
                return null;
            }
            return new PhotoInfo(groupLogo.getViewPermission(), groupLogo.getCreatedTime(), groupLogo.getModifiedTime(), true);
        }

        public static PhotoInfo getInstance(AccountsProto.Account.UnifiedGroup.UnifiedGroupLogo unifiedGroupLogo)
        {
            if (unifiedGroupLogo == null)
            {
                return null;
            }
            return new PhotoInfo(unifiedGroupLogo.getViewPermission(), unifiedGroupLogo.getCreatedTime(), unifiedGroupLogo.getModifiedTime(), true);
        }

        public static PhotoInfo getInstance(AccountsProto.Account.User.UserPhoto userPhoto)
        {
            if (userPhoto == null)
            {
                return null;
            }
            return new PhotoInfo(userPhoto.getViewPermission(), userPhoto.getCreatedTime(), userPhoto.getModifiedTime(), userPhoto.getIsPhotoExists());
        }

        /**
         * The map holds view_permission as a String and the times as boxed longs. A missing
         * permission defaults to PUBLIC (3) and missing times become -1; a time stored as any
         * other boxed type fails the (long) cast with ClassCastException.
         */
        public static PhotoInfo getInstance(VOMap<Object> map)
        {
            if (map == null)
            {
                return null;
            }
            int viewPermission = map.containsKey("view_permission") ? Integer.parseInt((String) map.get("view_permission")) : Permission.PUBLIC.value;
            long cTime = map.containsKey("created_time") ? (long) map.get("created_time") : -1;
            long mTime = map.containsKey("modified_time") ? (long) map.get("modified_time") : -1;
            return new PhotoInfo(viewPermission, cTime, mTime, true);
        }

        public static PhotoInfo getInstance(com.adventnet.iam.UserPhoto userPhoto)
        {
            if (userPhoto == null)
            {
                return null;
            }
            return new PhotoInfo(userPhoto.getViewPermission(), userPhoto.getCreatedTime(), userPhoto.getLastModifiedTime(), userPhoto.getIsPhotoExists());
        }

        public static PhotoInfo getInstance(AccountsProto.Account.AppAccount.AppAccountLogo aal)
        {
            if (aal == null)
            {
                return null;
            }
            return new PhotoInfo(aal.getViewPermission(), aal.getCreatedTime(), aal.getModifiedTime(), true);
        }

        /**
         * Service provider logos carry no stored permission, so ORG_USERS is always used.
         */
        public static PhotoInfo getInstance(ServiceProviderLogo samlSpAppLogo)
        {
            if (samlSpAppLogo == null)
            {
                return null;
            }

            return new PhotoInfo(Permission.ORG_USERS.value, samlSpAppLogo.getCreatedTime(), samlSpAppLogo.getModifiedTime(), true);
        }
    }

    /**
     * Mutable parameter holder for one photo request. An orgType or permission of -1 means not
     * supplied, and getPhotoURL, getPhotoParams and the type checks in getZAID, getPhotoInfo and
     * uploadPhoto test for that value.
     */
    public static class PhotoRequestInfo
    {
        private String zid;
        private Type type;
        private Size size = null;
        private int permission = -1;
        private int orgType = -1;
        private boolean isAPI = false;
        private boolean noData = false;
        private String parentZid;
        private String schedulerToken = null;
        private PhotoVariant photoVariant = PhotoVariant.DEFAULT;
        private byte photo[] = null;
        private String portalId;


        /**
         * The short constructors chain to the five-argument form with -1 for orgType and null for
         * whichever of size and parentZid is omitted.
         */
        public PhotoRequestInfo(String zid, Type type)
        {
            this(-1, zid, type, null, null);
        }

        public PhotoRequestInfo(String zid, Type type, Size size)
        {
            this(-1, zid, type, size, null);
        }

        public PhotoRequestInfo(String zid, Type type, Size size, String parentZid)
        {
            this(-1, zid, type, size, parentZid);
        }

        public PhotoRequestInfo(int orgType, String zid, Type type)
        {
            this(orgType, zid, type, null, null);
        }

        public PhotoRequestInfo(String zid, Type type, String parentZid)
        {
            this(-1, zid, type, null, parentZid);
        }

        public PhotoRequestInfo(int orgType, String zid, Type type, String parentZid)
        {
            this(orgType, zid, type, null, parentZid);
        }

        /**
         * Unlike the other constructors, this one does not go through the five-argument form, so
         * parentZid stays null.
         */
        public PhotoRequestInfo(int orgType, String zid, Type type, Size size)
        {
            this.orgType = orgType;
            this.zid = zid;
            this.type = type;
            this.size = size;
        }

        public PhotoRequestInfo(int orgType, String zid, Type type, Size size, String parentZid)
        {
            this.orgType = orgType;
            this.zid = zid;
            this.type = type;
            this.size = size;
            this.parentZid = parentZid;
        }

        /**
         * The only constructor that sets a variant; all others keep DEFAULT.
         */
        public PhotoRequestInfo(int orgType, String zid, Type type, Size size, String parentZid, PhotoVariant photoVariant)
        {
            this.orgType = orgType;
            this.zid = zid;
            this.type = type;
            this.size = size;
            this.parentZid = parentZid;
            this.photoVariant = photoVariant;
        }

        /**
         * Adds a scheduler token, which uploadPhoto prefers over the current request's ticket.
         */
        public PhotoRequestInfo(int orgType, String zid, Type type, Size size, String parentZid, String schedulerToken)
        {
            this(orgType, zid, type, size, parentZid);
            this.schedulerToken = schedulerToken;
        }

        public byte[] getPhoto()
        {
            return photo;
        }

        /**
         * Setters return this so calls can be chained, for example new PhotoRequestInfo(zid,
         * Type.USER).setSize(Size.STAMP).setPortalId(p).
         */
        public PhotoRequestInfo setPhoto(byte[] photo)
        {
            this.photo = photo;
            return this;
        }

        public int getPermission()
        {
            return permission;
        }

        public PhotoRequestInfo setPermission(int permission)
        {
            this.permission = permission;
            return this;
        }

        public String getZid()
        {
            return zid;
        }

        public PhotoRequestInfo setZid(String zid)
        {
            this.zid = zid;
            return this;
        }

        public Type getType()
        {
            return type;
        }

        public PhotoRequestInfo setType(Type type)
        {
            this.type = type;
            return this;
        }

        public Size getSize()
        {
            return size;
        }

        public PhotoRequestInfo setSize(Size size)
        {
            this.size = size;
            return this;
        }

        public int getOrgType()
        {
            return orgType;
        }

        public PhotoRequestInfo setOrgType(int orgType)
        {
            this.orgType = orgType;
            return this;
        }

        public String getParentZid()
        {
            return parentZid;
        }

        public PhotoRequestInfo setParentZid(String parentZid)
        {
            this.parentZid = parentZid;
            return this;
        }

        public boolean isAPI()
        {
            return isAPI;
        }

        public PhotoRequestInfo setAPI(boolean isAPI)
        {
            this.isAPI = isAPI;
            return this;
        }

        public boolean isNoData()
        {
            return noData;
        }

        public PhotoRequestInfo setNoData(boolean nodata)
        {
            this.noData = nodata;
            return this;
        }

        public String getSchedulerToken()
        {
            return schedulerToken;
        }

        public PhotoRequestInfo setSchedulerToken(String schedulerToken)
        {
            this.schedulerToken = schedulerToken;
            return this;
        }

        public PhotoVariant getPhotoVariant()
        {
            return photoVariant;
        }

        public PhotoRequestInfo setPhotoVariant(PhotoVariant photoVariant)
        {
            this.photoVariant = photoVariant;
            return this;
        }

        public String getPortalId()
        {
            return portalId;
        }

        public PhotoRequestInfo setPortalId(String portalId)
        {
            this.portalId = portalId;
            return this;
        }

        /**
         * Lists only zid, type, size, orgType and parentZid; the portal id, variant, token and
         * photo bytes are left out of log lines.
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder("Photo Info. ");
            sb.append(" ZID : ").append(this.zid);
            sb.append(" Type : ").append(this.type);
            sb.append(" Size : ").append(this.size);
            sb.append(" SOT : ").append(this.orgType);
            sb.append(" ParentZID :").append(this.parentZid);
            return sb.toString();
        }

        /**
         * Maps a request's type parameter to a Type. Empty or invalid input gives USER, "org"
         * gives ACCOUNT and "client" gives CLIENTPORTAL. Anything else goes through Type.get, so
         * unknown names also end as USER. The "org" mapping mirrors the value getPhotoParams sends
         * for ACCOUNT.
         */
        public static Type getFileType(String filetype)
        {
            if (!IAMUtil.isValid(filetype))
            {
                return Type.USER;
            }
            return "org".equals(filetype) ? Type.ACCOUNT : "client".equals(filetype) ? Type.CLIENTPORTAL : Type.get(filetype);
        }
    }

    /**
     * Reads only the header of the first image through the first ImageIO reader found, then
     * compares pixel area, not each side. For example, with limits 1000 by 1000, a 2000 by 400
     * image (800000) passes, while an area equal to the limit product fails. If no reader
     * recognises the stream, the method returns true.
     */
    public static boolean isValidImageDimension(InputStream streamCopy, int maxAllowedHeight, int maxAllowedWidth) throws IOException
    {
        ImageInputStream iis = ImageIO.createImageInputStream(streamCopy);
        Iterator iter = ImageIO.getImageReaders(iis);
        if (iter.hasNext())
        {
            ImageReader reader = (ImageReader) iter.next();
            // Seeks forward only and ignores metadata; only the dimensions of the first image
            // index are read.
            reader.setInput(iis, true, true);
            int hd = reader.getHeight(reader.getMinIndex());
            int wd = reader.getWidth(reader.getMinIndex());
            if (wd * hd <= 0 || wd * hd >= maxAllowedHeight * maxAllowedWidth)
            {
                LOGGER.log(Level.INFO, "Image dimension too big w*h: {0}", Long.valueOf(wd * hd));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a URL of the form server/file?id=123&t=user&s=thumbnail&ot=5&ParentZID=9. The "&t="
     * key is always written, with an empty value when the type is null, and the other keys are
     * added only when their value is set.
     */
    public static String getPhotoURL(PhotoRequestInfo info, boolean isSecure)
    {
        StringBuilder sb = new StringBuilder(getPhotoServerURL(isSecure));

        sb.append("/file").append("?id=").append(info.getZid()).append("&t=");
        if (info.getType() != null)
        {
            sb.append(info.getType().name().toLowerCase());
        }
        if (info.getSize() != null)
        {
            sb.append("&s=").append(info.getSize().name().toLowerCase());
        }
        if (info.getOrgType() != -1)
        {
            sb.append("&ot=").append(info.getOrgType());
        }
        if (info.getParentZid() != null)
        {
            sb.append("&ParentZID=").append(info.getParentZid());
        }

        return sb.toString();
    }

    /**
     * Resolves the owning account id for a request's type. It returns null for a zid that
     * IAMUtil.getLong maps to -1, for SERVICEORG, and when a lookup finds nothing. The type must
     * be non-null, because switching on null throws NullPointerException, which the
     * ResourceException catch does not handle.
     */
    public static String getZAID(PhotoRequestInfo info) throws ResourceException
    {
        final String zid = info.getZid();
        final long zidL = IAMUtil.getLong(zid);
        final String parentZid = info.getParentZid();
        final Type type = info.getType();
        if (zidL == -1)
        {
            return null;
        }
        try
        {
            switch (type)
            {
                // Accounts own themselves. SAMLORG uses the parent id and CLIENTPORTAL uses the
                // portal id, both without any lookup.
                case ACCOUNT:
                    return zid;
                case GROUP:
                    Group group = IAMProxy._getIAMInstance().getGroupAPI().getGroup(zidL);
                    return group != null ? group.getZaid() : null;
                case USER:
                    User user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(info.getZid());
                    return user != null ? user.getZaid() : null;
                // App accounts are looked up by org type and id, so a missing org type (-1) is
                // rejected with SORG101 before the call.
                case APPACCOUNT:
                    if (info.getOrgType() == -1)
                    {
                        LOGGER.log(Level.INFO, "Type Not passed by this service");
                        throw new IAMException(IAMException.IAMErrorCode.SORG101);
                    }
                    AppAccount aa = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(info.getOrgType(), zidL);
                    return aa != null ? String.valueOf(aa.getZOID()) : null;
                case SERVICEORG:
                    return null;
                case SAMLORG:
                    return parentZid;
                case UNIFIEDGROUP:
                    UnifiedGroupVO unifiedGroup = IAMProxy._getIAMInstance().getUnifiedGroupAPI().getGroup(zid);
                    return unifiedGroup != null ? unifiedGroup.getZAID() : null;
                case CLIENTPORTAL:
                    return info.getPortalId();
            }
        }
        catch (ResourceException e)
        {
            // IAMExceptions pass through unchanged so their error codes survive; other
            // ResourceExceptions are wrapped as Z101.
            if (e instanceof IAMException)
            {
                throw (IAMException) e;
            }
            throw new IAMException(IAMException.IAMErrorCode.Z101, e);
        }
        return null;
    }

    /**
     * Convenience form that first resolves the account id through getZAID, so it inherits that
     * method's exceptions and null cases.
     */
    public static PhotoInfo getPhotoInfo(PhotoRequestInfo pri) throws Exception
    {
        return getPhotoInfo(getZAID(pri), pri);
    }

    /**
     * Returns null when no account id is known, except for SERVICEORG, whose getZAID result is
     * always null. SERVICEORG instead needs an org type, since its lookup is keyed by org type and
     * id.
     */
    public static PhotoInfo getPhotoInfo(String zaid, PhotoRequestInfo info) throws Exception
    {
        if ((zaid == null && info.getType() != Type.SERVICEORG) || (info.getType() == Type.SERVICEORG && info.getOrgType() == -1))
        {
            return null;
        }
        final String zid = info.getZid();
        switch (info.getType())
        {
            case ACCOUNT:
                AccountsProto.Account.Logo logo = IAMProxy._getIAMInstance().getOrgAPI().getOrgAccountLogo(zaid);
                return PhotoInfo.getInstance(logo);
            case GROUP:
                AccountsProto.Account.Group.GroupLogo groupLogo = IAMProxy._getIAMInstance().getGroupAPI().getGroupLogo(zid);
                return PhotoInfo.getInstance(groupLogo);
            case APPACCOUNT:
                // Long.valueOf throws NumberFormatException for a non-numeric zid; the method's
                // throws Exception passes it to the caller.
                VOMap<Object> aal = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccountLogoInfo(info.getOrgType(), Long.valueOf(zid));
                return PhotoInfo.getInstance(aal);
            case SERVICEORG:
                VOMap<Object> voMap = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrgLogoInfo(info.getOrgType(), IAMUtil.getLong(zid));
                return PhotoInfo.getInstance(voMap);
            case SAMLORG:    
                // SAMLORG first tries the service provider logo and, when none is found, falls
                // through to the unified group logo keyed by the same zid.
                ServiceProviderLogo spAppLogo = IAMProxy._getIAMInstance().getAppAccountVOAPI().getServiceProviderLogo(info.getOrgType(), info.getParentZid(), zid);
                if (spAppLogo != null)
                {
                    return PhotoInfo.getInstance(spAppLogo);
                }
                // no service provider logo: falls through to the unified group logo lookup
            case UNIFIEDGROUP:
                AccountsProto.Account.UnifiedGroup.UnifiedGroupLogo unifiedGroupLogo = IAMProxy._getIAMInstance().getUnifiedGroupAPI().getGroupLogo(zid);
                return PhotoInfo.getInstance(unifiedGroupLogo);
            case CLIENTPORTAL:
                // Client portal photos are read through the portal-scoped user API, so a portal id
                // is required and its absence raises CP102.
                if (!IAMUtil.isValid(info.getPortalId()))
                {
                    throw new IAMException(IAMException.IAMErrorCode.CP102);
                }
                UserPhoto userClientPoratlPhoto = IAMProxy._getIAMInstance().getUserAPI(info.getPortalId()).getUserLogoVO(zaid, zid);
                return PhotoInfo.getInstance(userClientPoratlPhoto);
            // Reached by USER; the switch cases cover every other type, so this path reads user
            // photos through the default user API.
            default:
                UserPhoto userPhoto = IAMProxy._getIAMInstance().getUserAPI().getUserLogoVO(zaid, zid);
                return PhotoInfo.getInstance(userPhoto);
        }
    }

    /**
     * Sends the photo as a one-part multipart POST and returns true on success; every failure
     * surfaces as an IAMException. The IllegalArgumentExceptions for a missing org type are thrown
     * inside the try, so the generic catch rewraps them as Z101.
     */
    public static boolean uploadPhoto(PhotoRequestInfo info, byte[] photo) throws IAMException
    {
        DataOutputStream dstream = null;
        BufferedReader br = null;
        try
        {
            if (info.getOrgType() == -1)
            {
                if (info.getType() == Type.SERVICEORG)
                {
                    throw new IllegalArgumentException("ServiceOrgType is must to upload ServiceOrg logo");
                }
                if (info.getType() == Type.APPACCOUNT)
                {
                    throw new IllegalArgumentException("AppAccountType is must to upload AppAccount logo");
                }
            }
            boolean isSchedulerToken = false;
            // A scheduler token is preferred. Without one, the current request must carry a valid
            // ticket, otherwise P105 is raised before any connection opens.
            if ((!(isSchedulerToken = IAMUtil.isValid(info.getSchedulerToken()))) && !IAMUtil.isValid(IAMUtil.getCurrentTicket()))
            {
                throw new IAMException(IAMException.IAMErrorCode.P105);
            }

            // The upload URL carries the shared photo parameters plus the IAMPDU defaults, for
            // example internal/api/photoupload?API=true&ID=123&t=user&fs=original&....
            String urlStr = IAMProxy._internalServerURL() + "/api/photoupload?" + getPhotoParams(info);
            urlStr = urlStr + "&" + IAMPDU.getDefaultParams();
            URL url = new URL(urlStr);

            LOGGER.log(Level.FINE, "Uploading photo to URL : {0}, Photo Info : {1}", new Object[]
            {
                url, info
            });
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setDoOutput(true);
            c.setDoInput(true);
            c.setUseCaches(false);
            c.setRequestMethod("POST");
            c.setConnectTimeout(IAMProxy.getConnectionTimeout());
            c.setReadTimeout(IAMProxy.getReadTimeout());
            c.setRequestProperty("Connection", "Keep-Alive");
            final String ticket = isSchedulerToken ? info.getSchedulerToken() : IAMUtil.getCurrentTicket();
            if (IAMUtil.isValid(ticket))
            {
                // The scheme is oauthtoken for a scheduler token or when the current token type is
                // OAuth, and ticket otherwise. The scheme sits between a fixed prefix and the
                // credential.
                c.addRequestProperty("Authorization", "Zoho-" + (isSchedulerToken || IAMUtil.TokenType.OAUTHTOKEN == IAMUtil.getCurrentTokenType() ? AuthHeader.Scheme.oauthtoken : AuthHeader.Scheme.ticket) + " " + ticket);
            }
            // The boundary must match the literal "__BOUNDARY__" markers written into the body
            // below.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=__BOUNDARY__");
            // Adds a system signature for the internal IAM service alongside the user credential.
            c.setRequestProperty("ZS-SystemAuthorization", "SystemAuth " + IAMCredentialUtil.generateSignature(IAMProxy.APIServiceManager.INTERNAL_IAM.getAppName(), null));

            // The client's address and user agent are forwarded only when a servlet request is
            // bound to the current thread. Sending X-Forwarded-For is controlled by iam.set.XFF,
            // which defaults to true.
            if (IAMUtil.getCurrentRequest() != null)
            {
                if (Boolean.parseBoolean(IAMProxy.getProperty("iam.set.XFF", "true")))
                {
                    c.addRequestProperty("X-Forwarded-For", IAMUtil.getCurrentRequest().getRemoteAddr());
                }
                c.addRequestProperty("REMOTE_USER_IP", IAMUtil.getCurrentRequest().getRemoteAddr());
                c.addRequestProperty("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest(), "AaaServer"));
                c.addRequestProperty("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
            }

            dstream = new DataOutputStream(c.getOutputStream());

            dstream.writeBytes("--__BOUNDARY__\r\n");
            // The form field must be named myfile. The file name is the zid with a .png extension,
            // whatever the actual image format.
            dstream.writeBytes("Content-Disposition: form-data; name=\"myfile\"; filename=\"" + info.getZid() + ".png" + "\"\r\nContent-Type:application/octet-stream\r\n\r\n");
            // A null photo throws NullPointerException here, which ends up wrapped as Z101.
            dstream.write(photo, 0, photo.length);
            dstream.writeBytes("\r\n--__BOUNDARY__--\r\n\r\n");

            dstream.flush();
            dstream.close();

            c.connect();
            LOGGER.log(Level.FINE, "Response Code : {0}, Photo Info : {1}", new Object[]
            {
                c.getResponseCode(), info
            });

            // 201 means created. 413 maps to P104 and 403 maps to P105. Any other code is judged
            // by the response body.
            if (c.getResponseCode() == 201)
            {
                return true;
            }
            else if (c.getResponseCode() == 413)
            {
                throw new IAMException(IAMException.IAMErrorCode.P104);
            }
            else if (c.getResponseCode() == 403)
            {
                throw new IAMException(IAMException.IAMErrorCode.P105);
            }
            else
            {
                StringBuilder sb = new StringBuilder();
                // For codes of 400 and above, HttpURLConnection.getInputStream throws IOException,
                // so those responses end up wrapped as Z101 instead of being read.
                br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                String eachLine = br.readLine();
                // Concatenates lines without separators and stops at end of stream or at the first
                // line IAMUtil.isValid rejects.
                while (IAMUtil.isValid(eachLine))
                {
                    sb.append(eachLine);
                    eachLine = br.readLine();
                }
                String response = sb.toString();
                LOGGER.log(Level.FINE, "Photo Response : {0}, Photo Info : {1}", new Object[]
                {
                    response, info
                });
                // A non-201 success code still counts as success only when the body starts with
                // "SUCCESS:"; otherwise P100 carries the body text.
                if (!response.startsWith("SUCCESS:"))
                {
                    throw new IAMException(IAMException.IAMErrorCode.P100, response);
                }
                return true;
            }

        }
        catch (IAMException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IAMException(IAMException.IAMErrorCode.Z101, e);
        }
        finally
        {
            // Runs on every path, so streams still open after an exception are closed.
            RESTUtil.safeClose(dstream);
            RESTUtil.safeClose(br);
        }
    }

    /**
     * Deletes an app account logo only; any other type throws UnsupportedOperationException. The
     * org type comes from the app space settings and zsaid is passed as the parent id. The method
     * returns false when no account id resolves.
     */
    public static boolean deletePhoto(String zid, String zsaid, Type type) throws ResourceException
    {
        if (type != Type.APPACCOUNT)
        {
            throw new UnsupportedOperationException(type + " not supported by this method");
        }
        int orgType = IAMProxy.getAppSpaceSettings().getAppAccountType();
        String zaid = getZAID(new PhotoRequestInfo(orgType, zid, type, zsaid));
        if (zaid != null)
        {
            return Accounts.getAppAccountLogoURI(zaid, zid).addAttribute("__ORG_TYPE__", type).DELETE();
        }
        return false;
    }

    /**
     * Fetches the raw photo bytes through the profile API, using a UserPhotoVO built from the
     * whole request. Every failure is logged at WARNING and wrapped as Z101.
     */
    public static byte[] downloadPhoto(PhotoRequestInfo info) throws IAMException
    {
        try
        {
            // Throws only when the zid is invalid and the type is null. A bad zid with a type set
            // is caught by the -1 check below.
            if (!IAMUtil.isValid(info.getZid()) && info.getType() == null)
            {
                throw new IllegalArgumentException("Invalid ZID and Type given");
            }
            long zid = IAMUtil.getLong(info.getZid());
            if (zid == -1)
            {
                throw new IllegalArgumentException("Invalid ZID : " + info.getZid());
            }
            return IAMProxy._getIAMInstance().getProfileAPI().getPhoto(info.getZid(),new UserPhotoVO(info));
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.WARNING, null, ex);
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }
    
    /**
     * Checks existence without downloading. Non-standard sizes are handled first, then the type
     * selects the API, which is portal-scoped when a portal id is present. Any exception,
     * including the NullPointerException from switching on a null type, becomes Z101.
     */
    public static boolean isPhotoExists(PhotoRequestInfo info) throws IAMException
    {
        try
        {
            if (!IAMUtil.isValid(info.getZid()) && info.getType() == null)
            {
                throw new IllegalArgumentException("Invalid ZID and Type given");
            }
            long zid = IAMUtil.getLong(info.getZid());
            if (zid == -1)
            {
                throw new IllegalArgumentException("Invalid ZID : " + info.getZid());
            }
           
            Size size = info.getSize();
            // Of the declared sizes only FAVICON gets past this test. Favicon existence is
            // answered for SERVICEORG and APPACCOUNT, and every other type returns false here.
            if (size != null && size != Size.STAMP && size !=Size.THUMBNAIL && size !=Size.ORIGINAL && size !=Size.MEDIUM)
            {
            	 if (info.getType() == Type.SERVICEORG && size == Size.FAVICON)
 	            {
	            	return IAMProxy._getIAMInstance().getServiceOrgAPI().isServiceOrgFaviconExist(info.getOrgType(), zid);
 	            }
           		else if (info.getType() == Type.APPACCOUNT && size == Size.FAVICON)
        		{
	            	return IAMProxy._getIAMInstance().getAppAccountVOAPI().isAppAccountFaviconExist(info.getOrgType(), zid);
        		}
	            else
	            {
            		return false;
	            }
            }
            String portalId = info.getPortalId();
            if (IAMUtil.isValid(portalId))
            {
                switch (info.getType())
                {
                    case ACCOUNT:
                        return IAMProxy._getIAMInstance().getOrgAPI(portalId).isOrgLogoExist(zid);
                    case GROUP:
                        return IAMProxy._getIAMInstance().getGroupAPI(portalId).isGroupLogoExists(zid);
                    case USER:
                        return IAMProxy._getIAMInstance().getUserAPI(portalId).isUserPhotoExist(zid);
                    case APPACCOUNT:
                        return IAMProxy._getIAMInstance().getAppAccountVOAPI(portalId).isAppAccountLogoExist(info.getOrgType(), zid);
                    case SERVICEORG:
                        return IAMProxy._getIAMInstance().getServiceOrgAPI(portalId).isServiceOrgLogoExist(info.getOrgType(), zid);
                    case SAMLORG:
                        // SAML service provider logos have no existence check, so a non-null logo
                        // fetch stands in as the answer.
                        return IAMProxy._getIAMInstance().getAppAccountVOAPI(portalId).getServiceProviderLogo(info.getOrgType(), info.getParentZid(), info.getZid()) !=null;
                    case UNIFIEDGROUP:
                        return IAMProxy._getIAMInstance().getUnifiedGroupAPI(portalId).isGroupLogoExists(String.valueOf(zid));
                    // CLIENTPORTAL and any other unlisted type report false.
                    default:
                    	return false;
                }
            }
            else
            {
                switch (info.getType())
                {
                    case ACCOUNT:
                        return IAMProxy._getIAMInstance().getOrgAPI().isOrgLogoExist(zid);
                    case GROUP:
                        return IAMProxy._getIAMInstance().getGroupAPI().isGroupLogoExists(zid);
                    case USER:
                        return IAMProxy._getIAMInstance().getUserAPI().isUserPhotoExist(zid);
                    case APPACCOUNT:
                        return IAMProxy._getIAMInstance().getAppAccountVOAPI().isAppAccountLogoExist(info.getOrgType(), zid);
                    case SERVICEORG:
                        return IAMProxy._getIAMInstance().getServiceOrgAPI().isServiceOrgLogoExist(info.getOrgType(), zid);
                    case SAMLORG:
                        return IAMProxy._getIAMInstance().getAppAccountVOAPI().getServiceProviderLogo(info.getOrgType(), info.getParentZid(), info.getZid()) != null;
                    case UNIFIEDGROUP:
                        return IAMProxy._getIAMInstance().getUnifiedGroupAPI().isGroupLogoExists(String.valueOf(zid));                        
                    default:
                    	return false;
                }
            }

        }
        catch (Exception ex)
        {
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }

    /**
     * Builds a POST to the internal static file endpoint. With isExists set, it adds nodata=true
     * to request no image data. Only a valid current ticket is sent as a credential.
     */
    private static HttpURLConnection getDownloadPhotoConnection(PhotoRequestInfo info, boolean isExists) throws IAMException
    {
        try
        {
            // This IllegalArgumentException is also wrapped as Z101 by the catch below.
            if (info.getType() == Type.SERVICEORG && info.getOrgType() == -1)
            {
                throw new IllegalArgumentException("ServiceOrgType is must to download ServiceOrg logo");
            }

            StringBuilder urlSB = new StringBuilder(IAMProxy._internalServerURL()).append("/static/file?").append(getPhotoParams(info));
            if (isExists)
            {
                urlSB.append("&nodata=true");
            }
            URL u = new URL(urlSB.toString());

            LOGGER.log(Level.FINE, "Downloading photo from URL : {0}, Photo Info : {1}, isExists : {2}", new Object[]
            {
                u, info, isExists
            });
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setDoOutput(true);
            c.setDoInput(true);
            c.setUseCaches(false);
            c.setRequestMethod("POST");
            c.setConnectTimeout(IAMProxy.getConnectionTimeout());
            c.setReadTimeout(IAMProxy.getReadTimeout());
            c.setRequestProperty("Connection", "Keep-Alive");
            if (IAMUtil.isValid(IAMUtil.getCurrentTicket()))
            {
                c.addRequestProperty("Authorization", "Zoho-"+AuthHeader.Scheme.ticket+" " + IAMUtil.getCurrentTicket());
            }
            if (IAMUtil.getCurrentRequest() != null)
            {
                if (Boolean.parseBoolean(IAMProxy.getProperty("iam.set.XFF", "true")))
                {
                    c.addRequestProperty("X-Forwarded-For", IAMUtil.getCurrentRequest().getRemoteAddr());
                }
                c.addRequestProperty("REMOTE_USER_IP", IAMUtil.getCurrentRequest().getRemoteAddr());
                c.addRequestProperty("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest(), "AaaServer"));
                c.addRequestProperty("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
            }

            // Calling getResponseCode here sends the request, so the returned connection already
            // holds the response status and headers.
            LOGGER.log(Level.FINE, "Response Code : {0}, Photo Info : {1}", new Object[]
            {
                c.getResponseCode(), info
            });

            return c;
        }
        catch (Exception ex)
        {
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }

    /**
     * Shared query string for upload and download, for example zid 123, org type 5, ACCOUNT,
     * THUMBNAIL gives "API=true&ID=123&pot=5&t=org&fs=thumbnail". ACCOUNT is sent as "org", and
     * unset fields are omitted.
     */
    private static String getPhotoParams(PhotoRequestInfo info)
    {
        StringBuilder params = new StringBuilder("API=true").append("&ID=").append(info.getZid());
        if (info.getOrgType() != -1)
        {
            params.append("&pot=").append(info.getOrgType());
        }
        if (info.getType() != null)
        {
            params.append("&t=").append(info.getType() == Type.ACCOUNT ? "org" : info.getType().name().toLowerCase());
        }
        if (info.getSize() != null)
        {
            params.append("&fs=").append(info.getSize().name().toLowerCase());
        }
        if (info.getParentZid() != null)
        {
            params.append("&ParentZID=").append(info.getParentZid());
        }
        if (info.getPortalId() != null)
        {
            params.append("&PortalId=").append(info.getPortalId());
        }
        return params.toString();
    }

    /**
     * Returns the profile server base URL configured in IAMProxy; getPhotoURL appends the path and
     * query to it.
     */
    public static String getPhotoServerURL(boolean secure)
    {
        return IAMProxy.getProfileServerURL();
    }
}
