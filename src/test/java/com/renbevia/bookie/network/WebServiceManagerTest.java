package com.renbevia.bookie.network;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.models.app_config.Language;
import com.renbevia.bookie.utils.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebServiceManagerTest {

    @Test
    public void aRequestReachesTheServerAndItsAnswerParses() {
        TestServer.get();
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        WebServiceManager.getLanguagesData(RuntimeEnvironment.getApplication(), CallModels.getLanguagesObject(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answer.set(response);
            }
        });
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        List<Language> languages = JsonParser.getLanguageList(answer.get());
        assertEquals("eng", languages.get(0).getSwarmKey());
        assertEquals("ru_RU", languages.get(1).getLocale());
    }
}
