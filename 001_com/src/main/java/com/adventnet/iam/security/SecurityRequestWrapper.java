/*
 * Wraps each request that the security filter let through and carries what the filter learned
 * about it. The authentication code pushes in the user, the org user and the roles through the add
 * methods. The overrides of getRemoteUser, getUserPrincipal and isUserInRole answer from those
 * values before falling back to the container. Multipart files are inspected lazily on first use
 * and then cached. The body is cached only once getFilteredStreamContent has read it; after that,
 * getInputStream and getReader replay the stored bytes instead of the drained container stream.
 */
package com.adventnet.iam.security;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.Part;

import org.apache.tika.Tika;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A request that passed the security filter: its URL rule, the user the authentication provider
 * set, its multipart files and its body as read once.
 */
public class SecurityRequestWrapper extends HttpServletRequestWrapper
{
    private static final Logger LOGGER = Logger.getLogger(SecurityRequestWrapper.class.getName());
    /**
     * One shared Tika instance detects the content type of every upload.
     */
    private static final Tika TIKA = new Tika();
    private final SecurityFilterProperties properties;
    private String remoteUser;
    private String orgUser;
    /**
     * Roles added here count alongside the container's roles; none are ever removed.
     */
    private final Set<String> roles = new HashSet<String>();
    /**
     * Stays null until body() reads the stream; from then on it decides whether getInputStream and
     * getReader replay the bytes.
     */
    private byte[] body;
    /**
     * Null means not yet inspected; once inspected, the list is kept even when empty, so the parts
     * are not read again.
     */
    private List<UploadedFileItem> multipartFiles;
    private boolean integrationRequest;

    public SecurityRequestWrapper(HttpServletRequest request, SecurityFilterProperties properties)
    {
        super(request);
        this.properties = properties;
    }

    /** The security wrapper of a request, looked up through any wrappers around it; or null. */
    public static SecurityRequestWrapper getInstance(HttpServletRequest request)
    {
        ServletRequest r = request;
        // Unwraps outer wrappers until it reaches this class or a plain request. For example, a
        // wrapper around this wrapper around the container request yields the middle one.
        while(r instanceof ServletRequestWrapper && !(r instanceof SecurityRequestWrapper))
        {
            r = ((ServletRequestWrapper) r).getRequest();
        }
        // Falls back to the request attribute when this wrapper is not in the chain.
        return r instanceof SecurityRequestWrapper ? (SecurityRequestWrapper) r : (SecurityRequestWrapper) request.getAttribute(SecurityRequestWrapper.class.getName());
    }

    public ActionRule getURLActionRule()
    {
        // Read from the urlrule attribute rather than a field; it is null when nothing set it.
        return (ActionRule) getAttribute("urlrule");
    }

    public String getContextName()
    {
        return properties.getContextName();
    }

    public void addRemoteUser(String user)
    {
        this.remoteUser = user;
    }

    /** The user acting in an org context, when the remote user is the org. */
    public void addOrgUser(String user)
    {
        this.orgUser = user;
    }

    public void addRoles(List<String> userRoles)
    {
        roles.addAll(userRoles);
    }

    public void setIntegrationRequest(boolean integrationRequest)
    {
        this.integrationRequest = integrationRequest;
    }

    public boolean isIntegrationRequest()
    {
        return integrationRequest;
    }

    @Override
    public String getRemoteUser()
    {
        return remoteUser != null ? remoteUser : super.getRemoteUser();
    }

    @Override
    public Principal getUserPrincipal()
    {
        // When an org user is set, it wins for the principal, while getRemoteUser still returns
        // the remote user.
        final String name = orgUser != null ? orgUser : remoteUser;
        // The principal is a lambda whose getName returns the chosen name.
        return name != null ? () -> name : super.getUserPrincipal();
    }

    @Override
    public boolean isUserInRole(String role)
    {
        // A role granted either by the filter or by the container is enough.
        return roles.contains(role) || super.isUserInRole(role);
    }

    /** Names of the request's params that the URL rule marks secret. */
    public ArrayList<String> getSecretParams()
    {
        ActionRule rule = getURLActionRule();
        // Returns a new empty list when there is no rule.
        return rule == null ? new ArrayList<String>() : rule.getSecretParams();
    }

    public boolean isMultipartRequest()
    {
        String contentType = getContentType();
        // The prefix check ignores case, so Multipart/form-data with a boundary also counts.
        return contentType != null && contentType.toLowerCase().startsWith("multipart/");
    }

    public List<UploadedFileItem> getMultipartFiles()
    {
        if(multipartFiles == null)
        {
            multipartFiles = new ArrayList<UploadedFileItem>();
            try
            {
                // A non-multipart request yields an empty list without calling getParts.
                for(Part part : isMultipartRequest() ? getParts() : new ArrayList<Part>())
                {
                    // Only parts with a submitted file name count as files; plain form fields are
                    // skipped.
                    if(part.getSubmittedFileName() != null)
                    {
                        try(InputStream in = part.getInputStream())
                        {
                            // Tika reads the part's content and file name to detect the type, so
                            // the client's declared part type is not used.
                            multipartFiles.add(new UploadedFileItem(part.getName(), part.getSubmittedFileName(), part.getSize(), TIKA.detect(in, part.getSubmittedFileName())));
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // The files collected before the error are kept and cached, so a failure is not
                // retried on later calls.
                LOGGER.log(Level.WARNING, "Unable to read the multipart files of {0} : {1}", new Object[]{getRequestURI(), e.getMessage()});
            }
        }
        return multipartFiles;
    }

    /** A param (or multipart field) holding XML, parsed; null when absent or not XML. */
    public Element getXMLParameter(String name)
    {
        try
        {
            String value = getParameter(name);
            // Falls back to a multipart part only when no ordinary param has that name; the part
            // is read as UTF-8.
            if(value == null && isMultipartRequest() && getPart(name) != null)
            {
                try(InputStream in = getPart(name).getInputStream())
                {
                    value = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return value == null ? null : SecurityUtil.getDocumentBuilder().parse(new InputSource(new StringReader(value))).getDocumentElement();
        }
        catch(Exception e)
        {
            // Any read or parse failure, including a DOCTYPE the parser refuses, gives null.
            return null;
        }
    }

    /** The request body; read once, and served again to getInputStream and getReader. */
    public String getFilteredStreamContent() throws IOException
    {
        // Decodes with the request's encoding, or UTF-8 when none is set.
        return new String(body(), getCharacterEncoding() != null ? getCharacterEncoding() : "UTF-8"); //No I18N
    }

    private byte[] body() throws IOException
    {
        if(body == null)
        {
            // Reads the whole container stream into memory once; later calls reuse those bytes.
            body = super.getInputStream().readAllBytes();
        }
        return body;
    }

    @Override
    public ServletInputStream getInputStream() throws IOException
    {
        if(body == null)
        {
            // Before the body is cached, the container stream is returned directly, and what is
            // read from it here is not kept.
            return super.getInputStream();
        }
        // Each call gets a fresh stream over the same bytes, so every reader starts from the
        // beginning.
        final ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream()
        {
            @Override
            public int read()
            {
                return in.read();
            }

            @Override
            public boolean isFinished()
            {
                // Reports finished once every cached byte has been read.
                return in.available() == 0;
            }

            @Override
            public boolean isReady()
            {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener)
            {
                // Non-blocking reads are not supported on the replayed body.
                throw new IllegalStateException("The body has been read already"); //No I18N
            }
        };
    }

    @Override
    public BufferedReader getReader() throws IOException
    {
        // Built over the replayed stream, so it sees the same bytes, decoded with the request's
        // encoding or UTF-8.
        return body == null ? super.getReader() : new BufferedReader(new InputStreamReader(getInputStream(), getCharacterEncoding() != null ? getCharacterEncoding() : "UTF-8")); //No I18N
    }
}
