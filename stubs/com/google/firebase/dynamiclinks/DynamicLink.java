/*
 * Stand-in for Dynamic Links' DynamicLink and its builders (see FirebaseDynamicLinks).
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds every link with local code alone; buildShortDynamicLink asks no server, unlike the
 * library, which sends the long link to the Dynamic Links service to be shortened.
 */
public class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private String domainUriPrefix;
        private Uri link;
        private Uri longLink;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            parameters.putAll(iosParameters.parameters);
            return this;
        }

        public Builder setNavigationInfoParameters(NavigationInfoParameters navigationInfoParameters) {
            parameters.putAll(navigationInfoParameters.parameters);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            parameters.putAll(socialMetaTagParameters.parameters);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder builder = Uri.parse(domainUriPrefix).buildUpon().path("/")
                    .appendQueryParameter("link", String.valueOf(link));
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            return new DynamicLink(builder.build());
        }

        /**
         * The short link is the long link's scheme and host with a code made from the long link;
         * the preview link is the long link with d=1.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri longUri = longLink != null ? longLink : buildDynamicLink().getUri();
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(longUri.toString().getBytes(StandardCharsets.UTF_8));
                // The code is the first 10 base-36 digits of the SHA-256 of the long link, so the
                // same long link always gives the same short link; the library's codes come from
                // the service instead.
                String code = new BigInteger(1, digest).toString(36).substring(0, 10);
                Uri shortLink = new Uri.Builder().scheme(longUri.getScheme()).authority(longUri.getAuthority()).path(code).build();
                // The library's preview link is the short link with d=1, not the long one.
                Uri previewLink = longUri.buildUpon().appendQueryParameter("d", "1").build();
                return Tasks.forResult(new ShortDynamicLink(shortLink, previewLink));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    public static class IosParameters {
        final Map<String, String> parameters = new LinkedHashMap<>();

        public static class Builder {
            private final IosParameters built = new IosParameters();

            public Builder(String bundleId) {
                built.parameters.put("ibi", bundleId);
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                built.parameters.put("ifl", String.valueOf(fallbackUrl));
                return this;
            }

            public IosParameters build() {
                return built;
            }
        }
    }

    public static class NavigationInfoParameters {
        final Map<String, String> parameters = new LinkedHashMap<>();

        public static class Builder {
            private final NavigationInfoParameters built = new NavigationInfoParameters();

            public Builder setForcedRedirectEnabled(boolean forcedRedirectEnabled) {
                built.parameters.put("efr", forcedRedirectEnabled ? "1" : "0");
                return this;
            }

            public NavigationInfoParameters build() {
                return built;
            }
        }
    }

    public static class SocialMetaTagParameters {
        final Map<String, String> parameters = new LinkedHashMap<>();

        public static class Builder {
            private final SocialMetaTagParameters built = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                built.parameters.put("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                built.parameters.put("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                built.parameters.put("si", String.valueOf(imageUrl));
                return this;
            }

            public SocialMetaTagParameters build() {
                return built;
            }
        }
    }
}
