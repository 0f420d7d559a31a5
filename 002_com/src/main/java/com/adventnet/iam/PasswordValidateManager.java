/*
 * Turns a username and password header into a Ticket: the hash of the pair is the lookup key for
 * TicketManager, and a new ticket is loaded when none is found.
 */
package com.adventnet.iam;

import com.zoho.resource.AuthHeader;
import com.zoho.resource.CodecUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PasswordValidateManager
{
    private static final Logger LOGGER = Logger.getLogger(PasswordValidateManager.class.getName());

    public static Ticket validatePassword(AuthHeader header,HttpServletRequest request){
        try 
        {
            String hash = CodecUtil.sha512Hex(header.getUsername(), header.getPassword());
            Ticket ticket = TicketManager.getTicket(hash);

            if(ticket == null) 
            {
                // When getTicket returns null, loadTicket is given the header, current service
                // name and request host.
                ticket = TicketManager.loadTicket(hash,header, IAMProxy.getInstance().getCurrentServiceName(), request,false,null,request.getServerName());
            }
            else
            {
                // A ticket found by hash is marked as not validated from remote.
                ticket.setIsValidatedFromRemote(false);
            }

            return ticket;
        } 
        catch (Exception e) 
        {
            // Any failure in hashing, lookup or loading is logged and returned as null.
            LOGGER.log(Level.WARNING,"@@@@PASSWORDINFO: Exception in validating the header ",e);
            return null;
        }
    }
}
