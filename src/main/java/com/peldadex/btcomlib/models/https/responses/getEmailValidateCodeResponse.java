package com.peldadex.btcomlib.models.https.responses;

/**
 * Answer to user/send/validate/code and code2 (a code sent by e-mail or by SMS).
 */
public class getEmailValidateCodeResponse extends BaseResponse {
}
