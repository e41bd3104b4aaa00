package com.peldadex.btcomlib.models.https.responses;

/**
 * Answer to user/register and user/register3.
 */
public class RegisterResponse extends BaseResponse {
}
