/*
 * Remote-switchable API for reading, storing, deleting and checking user photos. Operations are
 * overloaded by how the photo is named: a type, a type plus size, or a UserPhotoVO. Variants with
 * a leading int zidType add the kind of id to the same call. Every method carries the same logging
 * and "restrict" role annotations, and all of them declare IAMException.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.PhotoUtil;

@IAMAPIAccessHandler.APIDomain("ProfileAPI")
@IAMProxy.SwitchRemoteService(serviceName = "ZohoProfile")
public interface ProfileAPI
{
	//CurrentUser
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean uploadPhoto(String zuid, PhotoUtil.Type type, byte[] imageData) throws IAMException;
	/**
	 * Same upload as the one above, with a zidType given before the user id.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean uploadPhoto(int zidType, String userId, PhotoUtil.Type type, byte[] imageData) throws IAMException;
	/**
	 * The photo is described by a UserPhotoVO instead of a type and raw bytes.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean uploadPhoto(String userId,UserPhotoVO userPhotoVO) throws IAMException;

	
	/**
	 * Adds a Size to the UserPhotoVO form of the upload.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean uploadPhoto(String userId,UserPhotoVO userPhotoVO, PhotoUtil.Size size) throws IAMException;

	//CurrentUser
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public byte[] getPhoto(String userId,UserPhotoVO userPhotoVO)throws IAMException;
	/**
	 * Reads the UserPhotoVO photo at one given Size and returns its bytes.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public byte[] getPhoto(String userId, UserPhotoVO userPhotoVO, PhotoUtil.Size size)throws IAMException;



	/**
	 * Looks the photo up by type and size rather than through a UserPhotoVO.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public byte[] getPhoto(String userId,PhotoUtil.Type type,PhotoUtil.Size size)throws IAMException;
	/**
	 * The zidType form of the type-and-size read.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public byte[] getPhoto(int zidType,String userId,PhotoUtil.Type type,PhotoUtil.Size size)throws IAMException;

	//CurrentUser
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean deletePhoto(String userId,PhotoUtil.Type type) throws IAMException;
	/**
	 * The zidType form of deletion by type, with no size given.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean deletePhoto(int zidType,String userId,PhotoUtil.Type type) throws IAMException;


	//CurrentUser
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean deletePhoto(String userId,PhotoUtil.Type type, PhotoUtil.Size size) throws IAMException;
	/**
	 * Deletes only the given Size of the photo, with the id's kind given as zidType.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean deletePhoto(int zidType,String userId,PhotoUtil.Type type, PhotoUtil.Size size) throws IAMException;

	//CurrentUser
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean deletePhoto(String userId,UserPhotoVO userPhotoVO)throws IAMException;

	//CurrentUser
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean isPhotoExist(String userId,PhotoUtil.Type type,PhotoUtil.Size size)throws IAMException;
	/**
	 * The zidType form of the existence check for one type and size.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean isPhotoExist(int zidType,String userId,PhotoUtil.Type type,PhotoUtil.Size size)throws IAMException;

}
