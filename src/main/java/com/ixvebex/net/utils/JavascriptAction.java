/*
 * Builds "javascript:" URL strings that a WebView can run to read or click page elements by CSS
 * class name, and defines the objects those scripts call back into. getAllButtonsScript joins the
 * outerHTML of every matching button with the separator SNAPTUBE and hands it to
 * MyJavaScriptInterface.getAllButtons, which finds the like, dislike and subscribe buttons and
 * parses their aria-pressed state. The user-info scripts pass text or an image source on to
 * OnUserInfo, and MyJavaScriptInterface2 tracks a single subscribe button. Callbacks reach Java
 * only when the objects are registered under the names used in the scripts.
 */
package com.ixvebex.net.utils;

import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

public class JavascriptAction {
    String scheme = "javascript:";

    public String getAllButtonsScript() {
        // The separator must match the one that getAllButtons and getAllPlaylists split on.
        return scheme + "MyJavaScriptInterface.getAllButtons([].slice.call(document.getElementsByClassName('c3-material-button-button')).map(function(e){return e.outerHTML;}).join('SNAPTUBE'));";
    }

    public String checkSubscribeScript() {
        // Reads only the first matching button, so when none exists the script throws inside the
        // page and never calls back.
        return scheme + "MyJavaScriptInterface2.checkSubscribe(document.getElementsByClassName('c3-material-button-button')[0].outerHTML);";
    }

    public String clickPlaylistAddScript(int index) {
        // Takes the element at the given index among those with the class and dispatches a
        // bubbling, cancelable click event to it. An index past the end leaves l undefined, so the
        // script throws inside the page.
        return String.format(scheme + "(function(){\n" +
                "l=document.getElementsByClassName('playlist-add-to-option secondary-text')[%d];\n" +
                "e=document.createEvent('HTMLEvents');\n" +
                "e.initEvent('click',true,true);\n" +
                "l.dispatchEvent(e);\n" +
                "})();", index);
    }

    public String clickAvatarButtonScript(int index) {
        return String.format(scheme + "(function(){\n" +
                "l=document.getElementsByClassName('icon-button topbar-menu-button-avatar-button')[%d];\n" +
                "e=document.createEvent('HTMLEvents');\n" +
                "e.initEvent('click',true,true);\n" +
                "l.dispatchEvent(e);\n" +
                "})();", index);
    }

    public String clickCompactLinkScript(int index) {
        return String.format(scheme + "(function(){\n" +
                "l=document.getElementsByClassName('compact-link-endpoint undecoratedEndpointButton')[%d];\n" +
                "e=document.createEvent('HTMLEvents');\n" +
                "e.initEvent('click',true,true);\n" +
                "l.dispatchEvent(e);\n" +
                "})();", index);
    }

    /**
     * Uses the same class and document order as getAllButtonsScript, so an index found there, such
     * as likeIndex or subscribeIndex, targets the same button here while the page is unchanged.
     */
    public String clickButtonScript(int index) {
        return String.format(scheme + "(function(){\n" +
                "l=document.getElementsByClassName('c3-material-button-button')[%d];\n" +
                "e=document.createEvent('HTMLEvents');\n" +
                "e.initEvent('click',true,true);\n" +
                "l.dispatchEvent(e);\n" +
                "})();", index);
    }

    public String getUsernameScript() {
        // Each user-info script reads the first element of its class and throws inside the page
        // when no such element exists.
        return scheme + "MyJavaScriptInterface.getUsername(document.getElementsByClassName('active-account-name cbox')[0].outerText);";
    }

    public String getUserEmailScript() {
        return scheme + "MyJavaScriptInterface.getUserEmail(document.getElementsByClassName('active-account-email')[0].outerText);";
    }

    public String getUserAvatarScript() {
        return scheme + "MyJavaScriptInterface.getUserAvatar(document.getElementsByClassName('profile-icon-img')[0].currentSrc);";
    }

    /**
     * Holds the like, dislike and subscribe state parsed from page HTML and the button positions
     * found by getAllButtons. Only the listener passed to the chosen constructor is set, so a
     * method that calls the other listener throws NullPointerException.
     */
    public static class MyJavaScriptInterface {
        public boolean liked;
        /**
         * -1 means no like button has been found yet, while the other indexes start at 0.
         */
        public int likeIndex = -1;
        public boolean disliked;
        public int dislikeIndex;
        public boolean subscribed;
        public int subscribeIndex;
        public int reserveIndex;
        public int nextIndex;
        OnUpdateView viewListener;
        OnUserInfo userInfoListener;

        public MyJavaScriptInterface(OnUpdateView viewListener) {
            this.viewListener = viewListener;
        }

        public MyJavaScriptInterface(OnUserInfo userInfoListener) {
            this.userInfoListener = userInfoListener;
        }

        /**
         * Like and dislike exclude each other: turning one on clears the other, but the listener
         * hears only about the flag that was toggled.
         */
        public void toggleDislike() {
            disliked = !disliked;
            if (disliked) liked = false;
            viewListener.onDislikeChanged(disliked);
        }

        public void toggleLike() {
            liked = !liked;
            if (liked) disliked = false;
            viewListener.onLikeChanged(liked);
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
            viewListener.onSubscribeChanged(subscribed,false);
        }

        @android.webkit.JavascriptInterface
        public void checkLike(String s) {
            // For a fragment such as aria-pressed="true"><div class, adding 14 skips
            // aria-pressed=" (12 letters plus 2), and ending 3 before div class drops "><, which
            // leaves true. Any other value parses as false, and a fragment without div class makes
            // substring throw.
            if (s.contains("aria-pressed"))
                liked = s.substring(s.indexOf("aria-pressed") + 14, s.indexOf("div class") - 3).equals("true");
        }

        @android.webkit.JavascriptInterface
        public void checkDislike(String s) {
            if (s.contains("aria-pressed"))
                disliked = s.substring(s.indexOf("aria-pressed") + 14, s.indexOf("div class") - 3).equals("true");
        }

        @android.webkit.JavascriptInterface
        public void checkSubscribe(String s) {
            // Unlike checkLike and checkDislike, this notifies the listener, passing true as the
            // second argument where setSubscribed passes false.
            if (s.contains("aria-pressed")) {
                subscribed = s.substring(s.indexOf("aria-pressed") + 14, s.indexOf("div class") - 3).equals("true");
                viewListener.onSubscribeChanged(subscribed,true);
            }
        }

        @android.webkit.JavascriptInterface
        public void onUrlChange(String sss) {
            Log.d("JavascriptAction", sss);
        }

        @android.webkit.JavascriptInterface
        public void getAllButtons(String s) {
            String[] s2 = s.split("SNAPTUBE");
            // The first fragment carrying aria-pressed is taken as the like button, and the other
            // buttons sit at fixed offsets from it: dislike at i+1, reserve at i+3, subscribe at
            // i+5 and next at i+7. For example, a match at 2 gives subscribeIndex 7. If no
            // fragment matches, the indexes keep their earlier values.
            for (int i = 0; i < s2.length; i++)
                if (s2[i].contains("aria-pressed")) {
                    likeIndex = i;
                    dislikeIndex = i + 1;
                    reserveIndex = i + 3;
                    subscribeIndex = i + 5;
                    nextIndex = i + 7;
                    break;
                }
            // The bounds checks stop a short button list from indexing past the array.
            if (likeIndex >= 0 && likeIndex < s2.length) checkLike(s2[likeIndex]);
            if (dislikeIndex >= 0 && dislikeIndex < s2.length) checkDislike(s2[dislikeIndex]);
            if (subscribeIndex >= 0 && subscribeIndex < s2.length) checkSubscribe(s2[subscribeIndex]);
        }

        @android.webkit.JavascriptInterface
        public void getAllPlaylists(String s) {
            ArrayList<String> list = new ArrayList<>();
            String[] s2 = s.split("SNAPTUBE");
            for (String aS2 : s2) {
                // Each label runs from 12 characters past aria-label (10 letters plus =") to 3
                // before div class, and a fragment lacking div class makes substring throw.
                list.add(aS2.substring(aS2.indexOf("aria-label") + 12, aS2.indexOf("div class") - 3));
            }
            viewListener.onPlaylistsReceived(list);
        }

        @JavascriptInterface
        public void getUsername(String name) {
            // These three callbacks need the OnUserInfo constructor, since they use only
            // userInfoListener.
            userInfoListener.onUsernameReceived(name);
        }

        @JavascriptInterface
        public void getUserEmail(String email) {
            userInfoListener.onEmailReceived(email);
        }

        @JavascriptInterface
        public void getUserAvatar(String url) {
            userInfoListener.onAvatarReceived(url);
        }

        public interface OnUpdateView {
            void onLikeChanged(boolean liked);

            void onDislikeChanged(boolean disliked);

            void onSubscribeChanged(boolean subscribed,boolean first_detect);

            void onPlaylistsReceived(ArrayList<String> list);
        }

        public interface OnUserInfo {
            void onUsernameReceived(String name);

            void onEmailReceived(String email);

            void onAvatarReceived(String url);
        }
    }

    /**
     * A smaller callback object that checkSubscribeScript calls under the name
     * MyJavaScriptInterface2 and that tracks only the subscribe state.
     */
    public static class MyJavaScriptInterface2 {
        public boolean subscribed;
        public int subscribeIndex=0;
        public int subscribeCount = 2;
        OnUpdateView2 listener;

        public MyJavaScriptInterface2(OnUpdateView2 listener) {
            this.listener = listener;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
            // Passes false here, and checkSubscribe passes true after reading the state from the
            // page.
            listener.onSubscribeChanged(subscribed,false);
        }

        @android.webkit.JavascriptInterface
        public void checkSubscribe(String s) {
            if (s.contains("aria-pressed")) {
                subscribed = s.substring(s.indexOf("aria-pressed") + 14, s.indexOf("div class") - 3).equals("true");
                listener.onSubscribeChanged(subscribed,true);
            }
        }

        public interface OnUpdateView2 {
            void onSubscribeChanged(boolean subscribed,boolean first_detect);
        }

    }
}
