/*
 * Part of the stand-in API server: the v4 light_search method, answered from the summaries of the
 * sample issues in stubs/issues. It matches the search text against each article's title and
 * abstract, case-insensitively.
 */
package standin;

import com.google.gson.JsonObject;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import xmlwise.Plist;

final class Search {
    private final File issues;

    Search(File stubs) {
        issues = new File(stubs, "issues");
    }

    Object lightSearch(JsonObject params) {
        String text = params.get("search_text").getAsString().trim();
        String issueMid = params.get("issue_mid").getAsString();
        Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
        List<Map<String, Object>> results = new ArrayList<>();
        Map<String, Integer> words = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : articles(issueMid).entrySet()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> article = (Map<String, Object>) entry.getValue();
            List<String> highlights = new ArrayList<>();
            for (String field : new String[]{"title", "abbrev"}) {
                String value = String.valueOf(article.getOrDefault(field, ""));
                if (pattern.matcher(value).find()) {
                    highlights.add(pattern.matcher(value).replaceAll("<em class=\"highlight\">$0</em>"));
                }
                Matcher word = Pattern.compile("\\w*" + Pattern.quote(text) + "\\w*", Pattern.CASE_INSENSITIVE)
                        .matcher(value);
                while (word.find()) words.merge(word.group().toLowerCase(Locale.ROOT), 1, Integer::sum);
            }
            if (highlights.isEmpty()) continue;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("mid", entry.getKey());
            result.put("title_mid", "");
            result.put("issue_mid", issueMid);
            result.put("version_mid", "");
            result.put("title", article.get("title"));
            result.put("publication_date", "");
            result.put("start_page", ((List<?>) article.get("pages")).get(0));
            result.put("score", (float) highlights.size());
            result.put("highlights", highlights);
            results.add(result);
        }
        List<Map<String, Object>> suggestions = new ArrayList<>();
        for (Map.Entry<String, Integer> word : words.entrySet()) {
            Map<String, Object> suggestion = new LinkedHashMap<>();
            suggestion.put("text", word.getKey());
            suggestion.put("freq", word.getValue());
            suggestion.put("score", word.getKey().equalsIgnoreCase(text) ? 1f : 0.5f);
            suggestions.add(suggestion);
        }
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("total_results", results.size());
        value.put("nb_results", results.size());
        value.put("nb_page", 1);
        value.put("results", results);
        value.put("suggestion", suggestions);
        return value;
    }

    /** The articles of the issue whose product is issueMid, by mid; none for an unknown issue. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> articles(String issueMid) {
        File[] releases = issues.listFiles();
        if (releases != null) {
            for (File release : releases) {
                File summary = new File(release, issueMid + "/summary/summary.plist");
                if (!summary.isFile()) continue;
                try {
                    return (Map<String, Object>) Plist.load(summary).get("articles");
                } catch (Exception e) {
                    throw new ApiServer.RpcError(-32603, "Unreadable summary: " + e.getMessage());
                }
            }
        }
        return new LinkedHashMap<>();
    }
}
