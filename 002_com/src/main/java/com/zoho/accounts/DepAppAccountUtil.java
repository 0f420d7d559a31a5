/*
 * Converts IAM account member and app account objects into their generated protobuf AccountsProto
 * messages. Each method returns null for a null input or an input whose id is -1; otherwise it
 * copies fields one by one into a builder and builds the message. Numeric ids are written as
 * decimal strings via String.valueOf, so ZAAID 12345 becomes "12345". Generated protobuf setters
 * reject null, so every getter copied here must return a non-null value.
 */
package com.zoho.accounts;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.zoho.accounts.AccountsProto.Account.AppAccount.AppAccountService;

public class DepAppAccountUtil {

  public static AppAccountService.AccountMember toProtoAccountMember(AccountMember member) {
    // An id of -1 is handled the same way as a null member, and both yield null rather than an
    // empty message.
    if (member == null || member.getZUID() == -1) {
      return null;
    }
    AppAccountService.AccountMember.Builder bldr = AppAccountService.AccountMember.newBuilder();
    bldr.setZid(member.getZuid());
    bldr.setZarid(member.getUserRole());
    bldr.setIsActive(member.getUserStatus());
    bldr.setParent(
        AppAccountService.AccountMember.Parent.newBuilder()
            .setZaaid(String.valueOf(member.getZAAID()))
            .setSubServiceType(member.getOrgType())
            .build()
    );
    return bldr.build();
  }

  public static AccountsProto.Account.AppAccount toProtoAppAccount(AppAccount appAcc) {
    if (appAcc == null || appAcc.getZAAID() == -1) {
      return null;
    }
    // Screen name, description, org name and the other copied values must be non-null, or the
    // matching builder setter throws NullPointerException.
    AccountsProto.Account.AppAccount.Builder bldr = AccountsProto.Account.AppAccount.newBuilder();
    bldr.setZaaid(String.valueOf(appAcc.getZAAID()));
    bldr.setScreenName(appAcc.getScreenName());
    bldr.setDescription(appAcc.getDescription());
    bldr.setDisplayName(appAcc.getOrgName());
    bldr.setAccountStatus(appAcc.getAccountStatus());
    bldr.setEnvironment(appAcc.getEnvironment());
    bldr.setServiceType(appAcc.getOrgType());
    bldr.setIsExposed(appAcc.isExposed());
    bldr.setParentOrgType(appAcc.getParentOrgType());
    bldr.setParentZaaid(String.valueOf(appAcc.getParentZaaid()));
    bldr.setDirectoryZaaid(String.valueOf(appAcc.getDirectoryZaaid()));
    bldr.setZuid(String.valueOf(appAcc.getCreatedBy()));

    // The same app account is also copied into a single AppAccountService entry, repeating the
    // description, status, environment and ids. The account's org type goes into this entry as its
    // sub service type.
    AppAccountService.Builder serVBuilder = AppAccountService.newBuilder();
    serVBuilder.setDescription(appAcc.getDescription());
    serVBuilder.setAccountStatus(appAcc.getAccountStatus());
    serVBuilder.setEnvironment(appAcc.getEnvironment());
    serVBuilder.setSubServiceType(appAcc.getOrgType());
    serVBuilder.setIsExposed(appAcc.isExposed());
    serVBuilder.setParentOrgType(appAcc.getParentOrgType());
    serVBuilder.setParentZaaid(String.valueOf(appAcc.getParentZaaid()));
    serVBuilder.setDirectoryZaaid(String.valueOf(appAcc.getDirectoryZaaid()));
    serVBuilder.setZuid(String.valueOf(appAcc.getCreatedBy()));
    // The service parent carries String.valueOf(getZOID()) as zaid plus getZaaid() as given. The
    // account's own parent, set below, carries only the zaid.
    serVBuilder.setParent(
        AppAccountService.Parent.newBuilder()
            .setZaid(String.valueOf(appAcc.getZOID()))
            .setZaaid(appAcc.getZaaid())
            .build()
    );
    bldr.addAppAccountService(serVBuilder.build());
    bldr.setParent(
        AccountsProto.Account.AppAccount.Parent.newBuilder()
            .setZaid(String.valueOf(appAcc.getZOID()))
            .build()
    );
    return bldr.build();
  }

}
