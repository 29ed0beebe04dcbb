package videosite;

import org.junit.rules.ExternalResource;

/**
 * Test harness: a JUnit rule that makes sure the stand-in video site runs before a test class
 * (`@ClassRule public static VideoSiteRule site = new VideoSiteRule();`). The site is started once
 * per JVM and stays up until the JVM ends.
 */
public class VideoSiteRule extends ExternalResource {

    @Override
    protected void before() {
        VideoSite.start();
    }

    /** What the sign-in stand-in stores as the session (file KEY_SESSION_YOUTUBE). */
    public String sessionCookie() {
        return VideoSite.sessionCookie();
    }
}
