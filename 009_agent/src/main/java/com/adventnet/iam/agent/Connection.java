package com.adventnet.iam.agent;

/**
 * Connection info for the IAM server.
 */
public class Connection {

    /**
     * IAM Host name.
     */
    public String iamHost;

    /**
     * IAM Host port.
     */
    public int    iamPort = 0;

    /**
     * Secure connection or not.
     */
    public boolean iamSecure = true;

    public boolean useLocalIAM;

    public Connection() {
    }

    /**
     * @param iamServer is the server in the form host[:port].
     */
    public Connection(String iamServer) {
        // "host" leaves iamPort at 0; "host:8443" gives 8443. A non-numeric port throws
        // NumberFormatException, and parts after a second colon are ignored.
        String server [] = iamServer.split(":");
        iamHost = server[0];
        if(server.length > 1) {
           iamPort = Integer.parseInt(server[1]);
        }
    }

    @Override
    public String toString() {
     // iamSecure is not part of this text.
     return "iamHost = " + iamHost
            + "\n\tiamPort= " + iamPort
            + "\n\tuseLocalIAM = " + useLocalIAM;
    }
}
