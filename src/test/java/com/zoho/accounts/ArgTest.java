/*
 * Checks that an Arg carrying a User message, a URI and a method keeps the message and method
 * through toJSONString and initFromJson.
 */
package com.zoho.accounts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.accounts.AccountsProto.Account.User;
import com.zoho.resource.Transferer;

import org.junit.jupiter.api.Test;

class ArgTest
{
	@Test
	void userMessageComesBackFromItsJson() throws Exception
	{
		User user = User.newBuilder().setZuid("42").setFirstName("Ann").setUserRole(2)
				.addUserEmail(User.UserEmail.newBuilder().setEmailId("ann@example.com").setIsPrimary(true))
				.setPassword(User.Password.newBuilder().setIsOneTimePassword(true)).build();
		Arg arg = new Arg();
		arg.setMessage(user);
		arg.setUri(Accounts.getUserURI("7"));
		arg.setMethod("post");

		// initFromJson must rebuild the message from its JSON, including the nested email and
		// password builders.
		Arg back = Arg.initFromJson(arg.toJSONString());

		// Protobuf messages are compared by their field values, so every field set above must come
		// back.
		assertEquals(user, back.getMessage());
		// The lowercase method string post comes back as the POST enum.
		assertEquals(Transferer.Method.POST, back.getMethod());
	}
}
