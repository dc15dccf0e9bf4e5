package com.renbevia.bookie.network;

import android.content.Context;

import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResponseCodeValidatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int validate(String response) throws Exception {
        return ResponseCodeValidator.validateResponseCodeInfo(context, new JSONObject(response));
    }

    @Test
    public void anOkAnswerKeepsItsMessageUnderTheSuccessTitle() throws Exception {
        assertEquals(StatusCodeType.OK.getStatusCode(), validate("{\"code\":0,\"result\":{},\"message\":\"A code was sent\"}"));
        assertEquals("A code was sent", ResponseCodeValidator.getStatusMessage());
        assertEquals("Success", ResponseCodeValidator.getTitleMessage());
    }

    @Test
    public void anErrorAnswerIsDefaultWithTheServersMessage() throws Exception {
        assertEquals(StatusCodeType.DEFAULT.getStatusCode(), validate("{\"code\":1,\"message\":\"Wrong user name or password\"}"));
        assertEquals("Wrong user name or password", ResponseCodeValidator.getStatusMessage());
        assertEquals("Error", ResponseCodeValidator.getTitleMessage());
        assertEquals(StatusCodeType.DEFAULT.getStatusCode(), validate("{}"));
    }

    @Test
    public void anUnverifiedAccountIsTold() throws Exception {
        assertEquals(StatusCodeType.EMAIL_NOT_VERIFIED.getStatusCode(), validate("{\"code\":3,\"message\":\"Please verify your e-mail first\"}"));
    }
}
