/*
 * Decodes scheduler-issued JWTs on top of OAuthJWTDecoder. It replaces initialize so that the
 * client type and user ticket are read instead of the scopes. It replaces validateJWT so that only
 * the signature is verified. validateJWTForService also requires the client category to be
 * INTERNAL_SCHEDULER.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;

public class SchedulerJWTDecoder extends OAuthJWTDecoder {

  /**
   * These fields are assigned through initialize while the superclass constructor is still
   * running. They have no initializers, so those values are not overwritten afterwards.
   */
  private int clientType;

  private String userTicket;

  public SchedulerJWTDecoder(String JWTToken) throws IAMException {
    this(JWTToken,true);
  }

  public SchedulerJWTDecoder(String JWTToken, boolean validate) throws IAMException {
    super(JWTToken,validate);
  }

  @Override
  public void initialize()
  {
      // initScopes is not called, so the scope maps stay null for this decoder.
      initSchedulerDetails();

      initZidTypeAndZid();

      initUserOrgInfo();
  }

  @Override
  public boolean validateJWT() throws IAMException
  {
      // The issuer is not compared here; only the signature is verified.
      if(!JWT.verify(new DefaultJWTVerifier(), this,null)) {
          throw new IAMException(IAMException.IAMErrorCode.JWT108);
      }
      return true;
  }


  @Override
  public boolean validateJWTForService(String serviceName) throws IAMException
  {
    // Both conditions must hold: the client type maps to INTERNAL_SCHEDULER, and the service is in
    // the audience.
    return (AccountsConstants.OAuthClientCategory.INTERNAL_SCHEDULER==AccountsConstants.OAuthClientCategory.getOAuthClientCategory(clientType) && getPayload().getAudience().contains(serviceName));
  }

  public void initSchedulerDetails() {
    // A missing client type falls back to 1, and a missing user ticket gives null.
    clientType = getClaim(JWTUtil.OAuthJWTConstants.CLIENT_TYPE.getName(), 1).intValue();
    userTicket = getClaim(JWTUtil.OAuthJWTConstants.USER_TICKET.getName(), null);
  }

  /**
   * The client's zid is taken from the payload's authorized party claim.
   */
  public String getClientZID() {
    return getPayload().getAuthorizedParty();
  }

  public int getClientType() {
    return clientType;
  }

  public String getUserTicket() {
    return userTicket;
  }

  public String getUserAgent() {
    return getClaim(JWTUtil.OAuthJWTConstants.USER_AGENT.getName(), null);
  }

  public String getIpAddress() {
    return getClaim(JWTUtil.OAuthJWTConstants.IP_ADDRESS.getName(), null);
  }

}
