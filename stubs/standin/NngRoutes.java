// Stand-in for the community server's log, photo and article endpoints (paths under /nng/) that the
// log-sending job and the stepwise posting service call; routes of the SDK server stand-in.
package standin;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NngRoutes {

    private NngRoutes() {
    }

    public static void register(SdkServer s) {
        List<String> logLines = new ArrayList<>();
        Map<String, byte[]> photos = new ConcurrentHashMap<>();
        List<String> articles = new ArrayList<>();
        String photoUrl = s.baseUrl() + "nng/photo?id=";

        // Log lines of one file per request; answers how many lines it holds.
        s.route("/nng/log", req -> {
            String log = req.params.get("log");
            if (log == null || log.isEmpty()) throw new SdkServer.Refuse(-1, "no log");
            synchronized (logLines) {
                logLines.addAll(Arrays.asList(log.split("\n")));
                return logLines.size();
            }
        });
        // POST: stores the body, answers its URL; GET with id: serves the stored photo.
        s.route("/nng/photo", req -> {
            String id = req.params.get("id");
            if (id != null) {
                byte[] photo = photos.get(id);
                if (photo == null) throw new SdkServer.Refuse(-1, "unknown photo " + id);
                return new SdkServer.Raw("application/octet-stream", photo);
            }
            if (req.body == null || req.body.length == 0) throw new SdkServer.Refuse(-1, "empty photo");
            synchronized (photos) {
                id = String.valueOf(photos.size() + 1);
                photos.put(id, req.body);
            }
            return photoUrl + id;
        });
        // Stores the article if each photo URL is one it gave; answers the article id.
        s.route("/nng/article", req -> {
            String text = req.params.get("text");
            if (text == null || text.isEmpty()) throw new SdkServer.Refuse(-1, "no text");
            JSONArray urls = new JSONArray(req.params.getOrDefault("photos", "[]"));
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                if (!url.startsWith(photoUrl) || !photos.containsKey(url.substring(photoUrl.length()))) {
                    throw new SdkServer.Refuse(-1, "unknown photo " + url);
                }
            }
            synchronized (articles) {
                articles.add(text);
                return articles.size();
            }
        });
    }
}
