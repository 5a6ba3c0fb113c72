/*
 * End-to-end tests of the ad loading pipeline against a local AdServer that serves files from a
 * temporary folder, its URL set as the request server through a system property. Each test writes
 * a slot's response file, runs a factory either through request, which waits for the listener on
 * the main looper, or through load directly, and checks the parsed banners, sections and settings.
 * Covered are HTML banners, no-ad results, instream audio sections, a VAST response merged into
 * earlier data, and answers taken from the disk cache.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.my.target.common.models.AudioData;
import com.my.target.core.models.banners.BannerItem;
import com.my.target.server.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponsePipelineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws IOException {
        server = AdServer.start(folder.getRoot());
        // Points the request server at the local one for the whole test; stopServer clears it
        // again.
        System.setProperty(RequestSettings.SERVER_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(RequestSettings.SERVER_PROPERTY);
        server.stop();
    }

    private void respond(String name, String body) throws IOException {
        // Tests name each file after the slot id plus ".json"; deleting the file later leaves the
        // server nothing for that slot.
        Files.write(new File(folder.getRoot(), name).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the factory's background load and returns what reaches the listener. */
    private static <T extends AdData> Object[] request(Factory<T> factory, Context context) throws InterruptedException {
        final List<Object[]> results = new ArrayList<>();
        factory.setListener(new Factory.Listener<T>() {
            @Override
            public void onResult(T data, String reason) {
                results.add(new Object[]{data, reason});
            }
        });
        factory.request(context);
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // the result posted by finishLoading is delivered; exactly one result must arrive.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void bannerResponseBecomesAResultWithItsBannersAndHtml() throws Exception {
        respond("7.json", "{\"standard_320x50\": {\"settings\": {\"viewType\": \"html\"}, \"banners\": ["
                + "{\"id\": \"a\", \"title\": \"First\", \"clickArea\": 64, \"cards\": [{\"id\": \"c\"}, {}]},"
                + "{\"title\": \"no id\"}, {\"id\": \"b\", \"video\": {\"url\": \"file:///v.mp4\", \"duration\": 15}}]},"
                + " \"html_wrapper\": \"<html>ad</html>\"}");
        // Of three banners only the two with an id survive, and of the first banner's two cards
        // only the one with an id; html_wrapper becomes the result's HTML and must be gone from
        // the raw data.
        Object[] result = request(CardSectionFactory.newFactory(AdConfig.newConfig(7, "standard_320x50")), context);
        AdResult adResult = (AdResult) result[0];
        assertNull(result[1]);
        assertEquals("html", adResult.getStyle().getViewType());
        assertEquals("<html>ad</html>", adResult.getHtml());
        assertTrue(!adResult.getRawData().has("html_wrapper"));
        List<BannerItem> banners = adResult.getBanners();
        assertEquals(2, banners.size());
        assertEquals("First", banners.get(0).getTitle());
        // clickArea 64 must make the call to action clickable but not the title.
        assertTrue(banners.get(0).getClickArea().ctaClickable && !banners.get(0).getClickArea().titleClickable);
        assertEquals(1, banners.get(0).getInterstitialAdCards().size());
        assertEquals(15f, banners.get(1).getVideoBanner().getDuration(), 0f);
    }

    @Test
    public void missingResponseAndHtmlWithoutWrapperAreNoAd() throws Exception {
        respond("8.json", "{\"standard_320x50\": {\"settings\": {\"viewType\": \"html\"}, \"banners\": [{\"id\": \"a\"}]}}");
        Object[] noWrapper = request(CardSectionFactory.newFactory(AdConfig.newConfig(8, "standard_320x50")), context);
        // An HTML view type without html_wrapper yields no data, reported as "no ad".
        assertNull(noWrapper[0]);
        assertEquals("no ad", noWrapper[1]);
        // Slot 9 has no file, so there is no response and the same reason comes back.
        Object[] noFile = request(CardSectionFactory.newFactory(AdConfig.newConfig(9, "standard_320x50")), context);
        assertNull(noFile[0]);
        assertEquals("no ad", noFile[1]);
    }

    @Test
    public void instreamAudioResponseFillsPositionedSections() throws Exception {
        respond("11.json", "{\"instreamaudioads\": {\"config\": {\"midroll\": {\"allowClose\": false}},"
                + " \"sections\": {\"preroll\": [{\"src\": \"http://a/1.mp3\"}, {\"src\": \"\"}, {\"src\": \"http://a/2.mp3\"},"
                + " {\"type\": \"additionalData\", \"id\": 5, \"url\": \"http://more\"}],"
                + " \"midroll\": [{\"src\": \"http://a/late.mp3\", \"point\": 60}, {\"src\": \"http://a/early.mp3\", \"point\": 10}]}}}");
        // load is called directly on the test thread, bypassing the executor and listener.
        SectionedAdData data = (SectionedAdData) ((AdServiceFactory) AdServiceFactory.newFactory(
                AdConfig.newConfig(11, "instreamaudioads"), 10)).load(context);
        assertNotNull(data);
        AdSection<AudioData> preroll = data.getSection("preroll");
        // The entry with an empty src is dropped, leaving two banners.
        assertEquals(Arrays.asList("http://a/1.mp3", "http://a/2.mp3"), urls(preroll));
        assertEquals(1, preroll.getAdSettings().size());
        // The additionalData entry is the fourth item, but after the dropped one only two banners
        // precede it, so its position is 2.
        assertEquals(2, preroll.getAdSettings().get(0).getPosition());
        AdSection<AudioData> midroll = data.getSection("midroll");
        // Midroll banners come back ordered by point, 10 before 60, not in response order;
        // allowClose false from the midroll config reaches the banner.
        assertEquals(Arrays.asList("http://a/early.mp3", "http://a/late.mp3"), urls(midroll));
        assertTrue(!midroll.getBanners().get(0).isAllowClose());
    }

    @Test
    public void vastResponseIsInsertedAtTheRequestedPosition() throws Exception {
        respond("11.json", "{\"instreamaudioads\": {\"sections\": {\"preroll\": [{\"src\": \"http://a/1.mp3\"}, {\"src\": \"http://a/2.mp3\"}]}}}");
        respond("vast.xml", "<VAST version=\"2.0\"><Ad><InLine><Impression>http://seen</Impression><Creatives><Creative><Linear>"
                + "<Duration>00:00:30</Duration><MediaFiles><MediaFile>http://a/vast.mp3</MediaFile>"
                + "<MediaFile>http://a/vast-low.mp3</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        AdConfig config = AdConfig.newConfig(11, "instreamaudioads");
        SectionedAdData data = (SectionedAdData) ((AdServiceFactory) AdServiceFactory.newFactory(config, 10)).load(context);
        // A URL of its own makes getResponse skip the cache and the slot URL and fetch the VAST
        // file directly.
        AdSettings vast = AdSettings.newSettings(server.getUrl() + "vast.xml");
        vast.setSection("preroll");
        vast.setPosition(1);
        ((AdServiceFactory) AdServiceFactory.newFactoryForAdService(vast, config, 10))
                .loadFromServices(Arrays.asList(vast), data, RequestSettings.getDefault(), LoadingSession.newSession(), context);
        AdSection<AudioData> preroll = data.getSection("preroll");
        // Position 1 places the VAST banner between the two preroll files; the first MediaFile is
        // used, and the Duration 00:00:30 becomes 30 seconds.
        assertEquals(Arrays.asList("http://a/1.mp3", "http://a/vast.mp3", "http://a/2.mp3"), urls(preroll));
        assertEquals(30f, preroll.getBanners().get(1).getDuration(), 0f);
    }

    @Test
    public void cacheProcessorStoresTheResponseOfItsSlotAndTheCacheAnswersLater() throws Exception {
        String response = "{\"appwall\": {\"main\": {\"title\": \"Apps\", \"banners\": [{\"id\": \"1\", \"title\": \"Game\"}]}}}";
        respond("12.json", response);
        AdConfig config = AdConfig.newConfig(12, "appwall");
        config.setCachePeriod(60000);
        NativeAdSection first = (NativeAdSection) request(NativeAdSectionFactory.newFactory(config), context)[0];
        assertEquals("Apps", first.getSections().get(0).getTitle());
        // The cached text must equal the response as re-serialized by JSONObject, stored under
        // slot 12.
        assertEquals(new org.json.JSONObject(response).toString(), DiskCache.open(context).get(12, 60000));

        new File(folder.getRoot(), "12.json").delete();
        // With the file deleted, this result can only come from the cache entry.
        NativeAdSection cached = (NativeAdSection) request(NativeAdSectionFactory.newFactory(config), context)[0];
        assertEquals("Game", cached.getSections().get(0).getBanners().get(0).getTitle());
        config.setCachePeriod(0);
        // A cache period of 0 bypasses the cache, and with no file the result is null.
        assertNull(request(NativeAdSectionFactory.newFactory(config), context)[0]);

        respond("11.json", "{\"instreamaudioads\": {\"sections\": {\"preroll\": [{\"src\": \"http://a/1.mp3\"}]}}}");
        AdConfig audio = AdConfig.newConfig(11, "instreamaudioads");
        audio.setCachePeriod(60000);
        assertNotNull(((AdServiceFactory) AdServiceFactory.newFactory(audio, 10)).load(context));
        new File(folder.getRoot(), "11.json").delete();
        // The audio factory also answers from the cache once its file is deleted.
        SectionedAdData audioCached = (SectionedAdData) ((AdServiceFactory) AdServiceFactory.newFactory(audio, 10)).load(context);
        assertEquals(Arrays.asList("http://a/1.mp3"), urls(audioCached.getSection("preroll")));
    }

    /**
     * Collects each banner's media URL in section order.
     */
    private static List<String> urls(AdSection<AudioData> section) {
        List<String> urls = new ArrayList<>();
        for (MediaData<AudioData> banner : section.getBanners()) {
            urls.add(banner.getMediaData().getUrl());
        }
        return urls;
    }
}
