package com.teldetia.base.util;

public class HtmlUtils {

    /** Removes script and style blocks and every tag, e.g. "<p>a<b>b</b></p>" gives "ab". */
    public static String delHTMLTag(String htmlStr) {
        return htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }
}
