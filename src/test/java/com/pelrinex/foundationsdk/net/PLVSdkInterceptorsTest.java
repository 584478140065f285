/*
 * Drives the Retrofit client made by PLVRetrofitHelper.createApi against a MockWebServer, then
 * inspects each recorded request or decrypts its body here. The cache interceptor singleton, the
 * global VClass token, the API host system property and PLVSignCreator's encryption switches are
 * all static, process-wide state. For that reason setUp clears the cache before each test and
 * tearDown puts the host and encryption settings back. Encrypted elog bodies are checked by
 * decrypting them with the same AES key or with the private half of a freshly generated SM2 key
 * pair.
 */
package com.pelrinex.foundationsdk.net;

import com.google.gson.JsonObject;
import com.pelrinex.foundationsdk.config.PLVVClassGlobalConfig;
import com.pelrinex.foundationsdk.net.cache.CacheResponse;
import com.pelrinex.foundationsdk.net.cache.PLVCacheInterceptor;
import com.pelrinex.foundationsdk.net.security.vclass.VClassToken;
import com.pelrinex.foundationsdk.sign.PLVEncryptType;
import com.pelrinex.foundationsdk.sign.PLVKeyTag;
import com.pelrinex.foundationsdk.sign.PLVSignCreator;
import com.pelrinex.foundationsdk.utils.PLVGsonUtil;
import com.pelrinex.livescenes.net.PLVApiManager;
import com.pelrinex.livescenes.net.api.PLVLogApi;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The SDK client's interceptors (cache, VClass token, request encryption) on a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PLVSdkInterceptorsTest {
    /**
     * Sixteen ASCII characters give a 16-byte key, so AES-128; the same string goes to the SDK
     * through PLVKeyTag and is used here to decrypt.
     */
    private static final String AES_KEY = "0123456789abcdef";

    interface TestApi {
        /**
         * Only the id value forms the cache key, and an entry lives 3000 ms, which is why the
         * cache test waits 3100 ms before expecting a fresh request.
         */
        @CacheResponse(keys = {"id"}, expire = 3000)
        @GET("cached")
        Call<ResponseBody> cached(@Query("id") String id, @Query("nonce") String nonce);

        /**
         * No keys are named, so the query as a whole selects the entry: ids [1,2] and [1,3] get
         * separate entries.
         */
        @CacheResponse(expire = 3000)
        @GET("cached")
        Call<ResponseBody> cachedList(@Query("id") List<String> ids);

        /**
         * The GET form mixes a repeated tag parameter with a value-less query name, so the test
         * can check that both survive the token rewrite.
         */
        @VClassToken
        @GET("token")
        Call<ResponseBody> tokenGet(@Query("appId") String appId, @Query("channelId") String channelId,
                                    @Query("tag") List<String> tags, @QueryName String flag);

        /**
         * appId and channelId travel as form fields while viewerId stays in the URL, so here the
         * interceptor must rewrite the body, not the query.
         */
        @VClassToken
        @FormUrlEncoded
        @POST("token")
        Call<ResponseBody> tokenPost(@Query("viewerId") String viewerId, @Field("appId") String appId,
                                     @Field("channelId") String channelId);
    }

    private MockWebServer server;
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        // A new server per test gives a fresh request count and an empty queue of recorded
        // requests.
        server = new MockWebServer();
        server.start();
        // Without clearing, entries stored by an earlier test would answer this test's requests
        // without ever reaching the new server.
        PLVCacheInterceptor.INSTANCE.clear();
        api = PLVRetrofitHelper.createApi(TestApi.class, server.url("/").toString(), PLVRetrofitHelper.userAgentOkHttpClient());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Removes the host override set by the elog test and resets encryption to off with type
        // AES, so later tests see the default client.
        System.clearProperty(PLVRetrofitHelper.API_HOST_PROPERTY);
        PLVSignCreator.setEncryptRequestEnabled(false);
        PLVSignCreator.setEncryptType(PLVEncryptType.AES);
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setBody(body);
    }

    @Test
    public void cacheAnswersSameKeysUntilExpire() throws Exception {
        server.enqueue(ok("a"));
        server.enqueue(ok("b"));
        server.enqueue(ok("c"));
        assertEquals("a", api.cached("1", "x").execute().body().string());
        // nonce is not a cache key
        assertEquals("a", api.cached("1", "y").execute().body().string());
        // A different id misses the cache, so the second queued body answers and the server has
        // now seen 2 requests.
        assertEquals("b", api.cached("2", "x").execute().body().string());
        assertEquals(2, server.getRequestCount());
        // Waiting past the 3000 ms expiry makes the same key go to the server again and receive
        // the third body, c.
        Thread.sleep(3100);
        assertEquals("c", api.cached("1", "x").execute().body().string());
        assertEquals(3, server.getRequestCount());

        // every value of a repeated name takes part in the key
        server.enqueue(ok("d"));
        server.enqueue(ok("e"));
        assertEquals("d", api.cachedList(Arrays.asList("1", "2")).execute().body().string());
        assertEquals("e", api.cachedList(Arrays.asList("1", "3")).execute().body().string());
        // [1,2] is answered with d from its own entry even though e was the last body fetched.
        assertEquals("d", api.cachedList(Arrays.asList("1", "2")).execute().body().string());
    }

    @Test
    public void failedResponseIsNotCached() throws Exception {
        // A 500 response must not be stored, so repeating the same key reaches the server and gets
        // a, for two requests in all.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(ok("a"));
        assertFalse(api.cached("1", "x").execute().isSuccessful());
        assertEquals("a", api.cached("1", "x").execute().body().string());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void vClassTokenAddedAndAppIdRemoved() throws Exception {
        // Static global token, which the interceptor is expected to add as the token parameter.
        PLVVClassGlobalConfig.token = "tk1";
        server.enqueue(ok(""));
        server.enqueue(ok(""));
        api.tokenGet("app1", "100", Arrays.asList("a", "b"), "flag").execute();
        api.tokenPost("v9", "app1", "100").execute();

        RecordedRequest get = server.takeRequest();
        assertEquals("tk1", get.getRequestUrl().queryParameter("token"));
        assertEquals("100", get.getRequestUrl().queryParameter("channelId"));
        // appId is removed from the query while channelId is kept.
        assertNull(get.getRequestUrl().queryParameter("appId"));
        assertEquals(Arrays.asList("a", "b"), get.getRequestUrl().queryParameterValues("tag"));
        // A name-only parameter reads back as a single null value, so the rewrite must keep flag
        // bare rather than turning it into flag=.
        assertEquals(Collections.singletonList(null), get.getRequestUrl().queryParameterValues("flag"));

        RecordedRequest post = server.takeRequest();
        // In the form body appId is dropped and token is appended after the remaining field,
        // giving exactly channelId=100&token=tk1.
        assertEquals("channelId=100&token=tk1", post.getBody().readUtf8());
        assertEquals("v9", post.getRequestUrl().queryParameter("viewerId"));
    }

    @Test
    public void elogEncryptedOnlyWhenSwitchedOn() throws Exception {
        // Points the API manager at the mock server through the system property that tearDown
        // clears, so the log API obtained next sends its requests here.
        System.setProperty(PLVRetrofitHelper.API_HOST_PROPERTY, server.url("/").toString());
        PLVLogApi logApi = PLVApiManager.getPlvLogApi();
        for (int i = 0; i < 3; i++) {
            // One answer each for the plain, AES and SM2 sends.
            server.enqueue(ok("{\"code\":200}"));
        }

        sendElog(logApi);
        RecordedRequest plain = server.takeRequest();
        // With encryption off there is no type header, and the form keeps every non-null field in
        // argument order, appId included.
        assertNull(plain.getHeader("x-e-type"));
        assertEquals("channelId=100&timestamp=1700000000&sign=s1&log=hello&appId=app1&ltype=2&signatureMethod=HMAC"
                + "&signatureNonce=n1", plain.getBody().readUtf8());

        // Encryption now uses the AES type left by the previous test's tearDown. The header names
        // that type, appId moves to the query, and the body becomes a single xbody field.
        PLVSignCreator.setEncryptRequestEnabled(true);
        sendElog(logApi);
        RecordedRequest aes = server.takeRequest();
        assertEquals("AES", aes.getHeader("x-e-type"));
        assertEquals("app1", aes.getRequestUrl().queryParameter("appId"));
        // ECB with PKCS5 padding and the PLVKeyTag key must reverse what the interceptor produced.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        assertFields(cipher.doFinal(xbody(aes)));

        // SM2: the holder of the server's private key decrypts
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        // Generates a fresh key pair on the sm2p256v1 curve; only the public point is given to the
        // SDK, uncompressed via getEncoded(false) and hex-encoded.
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(
                new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        PLVSignCreator.setServerSM2PublicKey(Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false)));
        PLVSignCreator.setEncryptType(PLVEncryptType.SM2);
        sendElog(logApi);
        RecordedRequest sm2 = server.takeRequest();
        assertEquals("SM2", sm2.getHeader("x-e-type"));
        // Decrypting in C1C3C2 order only succeeds if the SDK wrote its ciphertext in that layout.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, pair.getPrivate());
        byte[] encrypted = xbody(sm2);
        assertFields(engine.processBlock(encrypted, 0, encrypted.length));
    }

    /**
     * Sends one elog with fixed values: channel 100, timestamp, sign s1, log hello, appId app1,
     * ltype 2, HMAC, nonce n1 and a null last argument.
     */
    private static void sendElog(PLVLogApi logApi) throws Exception {
        logApi.sendElogMessage2(new PLVKeyTag(AES_KEY), "100", "1700000000", "s1", "hello", "app1", 2,
                "HMAC", "n1", null).execute();
    }

    /**
     * The body must be exactly one form field named xbody; its value is URL-decoded and then
     * Base64-decoded to the raw ciphertext.
     */
    private static byte[] xbody(RecordedRequest request) throws Exception {
        String body = request.getBody().readUtf8();
        assertEquals("xbody=", body.substring(0, 6));
        return Base64.getDecoder().decode(URLDecoder.decode(body.substring(6), "UTF-8"));
    }

    private static void assertFields(byte[] json) {
        // The decrypted bytes are UTF-8 JSON holding the form fields as one object.
        JsonObject fields = PLVGsonUtil.fromJson(JsonObject.class, new String(json, StandardCharsets.UTF_8));
        assertEquals("100", fields.get("channelId").getAsString());
        assertEquals("hello", fields.get("log").getAsString());
        assertEquals("2", fields.get("ltype").getAsString());
        // appId travels in the query; a null field is left out
        assertFalse(fields.has("appId"));
        assertFalse(fields.has("encryptResponseType"));
        // The plain form had eight fields; removing appId leaves channelId, timestamp, sign, log,
        // ltype, signatureMethod and signatureNonce, which is seven.
        assertEquals(7, fields.size());
    }
}
