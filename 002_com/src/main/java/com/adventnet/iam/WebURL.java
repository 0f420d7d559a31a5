package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class WebURL extends VO
{
    @IAM2ProtoAnnotations.WireField(name = "URL", number = 1)
    String url = null;
    @IAM2ProtoAnnotations.WireField(name = "TYPE", number = 2)
    int type = -1;
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_ID", number = 3)
    private long contactId = -1;
    @IAM2ProtoAnnotations.WireField(name = "LABEL", number = 4)
    private String label = null;
    /**
     * TWITTER_WEB maps to the label "X".
     */
    private static final int HOME_WEB = 1,
            WORK_WEB = 2,
            BLOG_WEB = 3,
            LINKED_IN_WEB = 4,
            AMAZON_WEB = 5,
            FLICKR_WEB = 6,
            DELICIOUS_WEB = 7,
            FACEBOOK_WEB = 8,
            TWITTER_WEB = 9,
            OTHERS_WEB = 10;
    public static final String HOME = "Home",
            WORK = "Work",
            BLOG = "Blog",
            LINKED_IN = "LinkedIn",
            AMAZON = "Amazon",
            FLICKR = "Flickr",
            DELICIOUS = "Delicious",
            FACEBOOK = "Facebook",
            X = "X",
            OTHERS = "Others";

    /**
     * <p> This is a hashmap that holds the association between the web's type and the web's label
     * </p>
     */
    public static HashMap<Integer, String> typeVsLabel = new HashMap<Integer, String>()
    {
        {
            put(HOME_WEB, HOME);
            put(WORK_WEB, WORK);
            put(BLOG_WEB, BLOG);
            put(LINKED_IN_WEB, LINKED_IN);
            put(AMAZON_WEB, AMAZON);
            put(FLICKR_WEB, FLICKR);
            put(DELICIOUS_WEB, DELICIOUS);
            put(FACEBOOK_WEB, FACEBOOK);
            put(TWITTER_WEB, X);
            put(OTHERS_WEB, OTHERS);
        }
    };

    /**
     * <p> This is a hashmap that holds the association between the web's label and the web's type
     * </p>
     */
    public static HashMap<String, Integer> labelVsType = new HashMap<String, Integer>()
    {
        {
            put(HOME, HOME_WEB);
            put(WORK, WORK_WEB);
            put(BLOG, BLOG_WEB);
            put(LINKED_IN, LINKED_IN_WEB);
            put(AMAZON, AMAZON_WEB);
            put(FLICKR, FLICKR_WEB);
            put(DELICIOUS, DELICIOUS_WEB);
            put(FACEBOOK, FACEBOOK_WEB);
            put(X, TWITTER_WEB);
            put(OTHERS, OTHERS_WEB);
        }
    };

    /**
     * <p> This is a method used to set the user's contact id.
     * </p>
     *
     * @param contactId : Long value that represents the user's contact id
     */
    public void setContactId(long contactId)
    {
        this.contactId = contactId;
    }

    /**
     * <p> This is a method to fetch the user contact's id
     * </p>
     *
     * @return : long value that represents the user's contact id
     */
    public long getContactId()
    {
        return contactId;
    }

    public WebURL()
    {
    }

    public WebURL(Map<String, Object> map)
    {
        super(map);
        initialize(map);
    }

    public WebURL(String label, String url)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("LABEL", label);
        map.put("URL", url);
        // Lookup is case-sensitive, so "home" or any custom label becomes OTHERS_WEB (10).
        map.put("TYPE", labelVsType.getOrDefault(label, OTHERS_WEB));
        initialize(map);
    }

    /**
     * Parses "type<url>url<url>label". A non-numeric or unknown type becomes 10. A null value
     * initializes nothing, leaving url, label and type at their defaults.
     */
    public WebURL(String value)
    {
        Map<String, Object> map = new HashMap<>();
        int type = OTHERS_WEB;
        String label = null;
        if (value != null)
        {
            String args[] = value.split("<url>");
            if (args.length > 0)
            {
                try
                {
                    type = Integer.parseInt(args[0]);
                    if (!typeVsLabel.containsKey(type))
                    {
                        type = OTHERS_WEB;
                    }
                }
                catch (NumberFormatException ex)
                {
                    ;
                }
            }
            // The parsed type only picks the default label. TYPE is never put in the map, so
            // initialize derives the type from the label: "2<url>u" gives Work/2, but
            // "2<url>u<url>Office" gives Office/10.
            label = typeVsLabel.getOrDefault(type, null);
            if (args.length > 1)
            {
                map.put("URL", IAMUtil.removeNullChar(args[1]));
            }
            if (args.length > 2)
            {
                label = IAMUtil.removeNullChar(args[2]);
            }
            map.put("LABEL", label);
            initialize(map);
        }
    }

    /**
     * <p> This is a method used to initialize the attributes from the given map.
     * </p>
     *
     * @param map : The map object holding the data.
     */
    @Override
    public void initialize(Map map)
    {
        type = getInteger(map, "TYPE", -1);
        url = (String) map.get("URL");
        label = getString(map, "LABEL", null);
        if (type == -1)
        {
            // With no TYPE, the type follows the label; a null or unknown label gives OTHERS_WEB.
            type = labelVsType.getOrDefault(label, OTHERS_WEB);
        }
        contactId = getLongValue(map, "CONTACT_ID", -1);
        super.initialize(map);
    }

    public String getURL()
    {
        return url;
    }

    private int getType()
    {
        if (type == -1)
        {
            // Lazily fills the type left at -1 by the no-arg constructor.
            type = labelVsType.getOrDefault(label, OTHERS_WEB);
        }
        return type;
    }

    public void setURL(String url)
    {
        this.url = IAMUtil.removeNullChar(url);
    }

    /**
     * <p> This is a method used to set the URL's label
     * </p>
     *
     * @param label : The URL's label
     */
    public void setLabel(String label)
    {
        this.label = label;
        // Setting a label always resets the type, so a custom label turns the type into
        // OTHERS_WEB.
        this.type = labelVsType.getOrDefault(label, OTHERS_WEB);
    }

    /**
     * <p> This is a method used to fetch the URL label
     * </p>
     *
     * @return The URL's label
     */
    public String getLabel()
    {
        if (this.label == null && this.type != -1)
        {
            // Derives the label only when none is set; types outside typeVsLabel stay null.
            this.label = typeVsLabel.getOrDefault(this.type, null);
        }
        return this.label;
    }

    /**
     * <p> This is a method used to populate the data that has to be saved.
     * </p>
     *
     * @return The Map object populated with necessary details
     */
    @Override
    public Map<String, Object> getData()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("TYPE", getType());
        map.put("URL", url);
        map.put("LABEL", getLabel());
        map.put("CONTACT_ID", this.contactId);
        return map;
    }

    @Override
    public String toString()
    {
        // Uses the same "<url>" separator that the String constructor splits on.
        return VO.concat("<url>", type, url, label);
    }

}
