/*
 * Loads news messages from a JSON asset bundled with the app. The asset is read into one string
 * and parsed leniently. Its "messages" array becomes messages whose text field names a string
 * resource, looked up at load time. All the work runs inside a Single, so it happens on whichever
 * thread subscribes, and any parse, I/O or lookup failure arrives as the Single's error.
 */
package dlux.com.evos.storage.startdialog.impl;

import android.content.res.Resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import dlux.com.evos.storage.startdialog.IMessageLoader;
import dlux.com.evos.storage.startdialog.NewsMessage;
import dlux.com.evos.storage.startdialog.NewsMessageFactory;
import dlux.com.evos.view.MTCAApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;

public class FileMessageLoader implements IMessageLoader {

    public static final String WHATS_NEW_FILE_NAME = "whatsnew/messages.json";

    @Override
    public Single<List<NewsMessage>> getMessagesToShow() {
        // Deferred in a callable, so no file access happens until subscription, and each
        // subscription reads the asset again.
        Callable<List<NewsMessage>> callable = () -> {
            String jsonMessages = readFileToString();
            return parseJsonMessages(jsonMessages);
        };
        return Single.fromCallable(callable);
    }

    private String readFileToString() throws IOException {
        StringBuilder json = new StringBuilder();
        InputStream inputStream = MTCAApplication.getApplication().getAssets().open(WHATS_NEW_FILE_NAME);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String jsonLine;
        // readLine drops line breaks, so the lines are joined with nothing between them.
        while ((jsonLine = bufferedReader.readLine()) != null) {
            json.append(jsonLine);
        }
        bufferedReader.close();
        return json.toString();
    }

    private List<NewsMessage> parseJsonMessages(String json) {

        JsonArray jsonMessages = getMessageListFromJson(json);

        List<NewsMessage> messages = new ArrayList<>();

        // Keeps file order, which matters because the first-run logic takes the last element's id
        // as the newest.
        for (JsonElement element : jsonMessages) {
            messages.add(getNewsMessageFromJsonElement(element));
        }

        return messages;
    }

    /**
     * Each element must be an object with text, id and condition keys; if a key is missing, get
     * returns null and the following call throws.
     */
    private NewsMessage getNewsMessageFromJsonElement(JsonElement jsonMessage) {
        JsonObject properties = jsonMessage.getAsJsonObject();
        String text = properties.get("text").getAsString();
        int id = properties.get("id").getAsInt();
        String condition = properties.get("condition").getAsString();
        String stringMessage = getStringResourceById(text);
        return NewsMessageFactory.getMessage(id, stringMessage, condition);
    }

    private String getStringResourceById(String id) {
        String packageName = MTCAApplication.getApplication().getPackageName();
        Resources resources = MTCAApplication.getApplication().getResources();
        // getIdentifier finds the string resource by name and returns 0 when none exists, and
        // getString then throws Resources.NotFoundException.
        int resId = resources.getIdentifier(id, "string", packageName);
        return resources.getString(resId);
    }

    private JsonArray getMessageListFromJson(String json) {
        JsonObject jsonObject;
        StringReader reader = new StringReader(json);
        JsonElement parsed;
        try {
            JsonReader jsonReader = new JsonReader(reader);
            boolean lenient = jsonReader.isLenient();
            // Lenient mode accepts relaxed syntax such as comments or unquoted names; the previous
            // setting is restored in finally, even when parsing fails.
            jsonReader.setLenient(true);
            try {
                parsed = JsonParser.parseReader(jsonReader);
            } catch (StackOverflowError e) {
                // Very deep nesting or an oversized file surfaces as an ordinary
                // JsonParseException instead of an Error.
                throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
            } catch (OutOfMemoryError e) {
                throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
            } finally {
                jsonReader.setLenient(lenient);
            }
            // Rejects trailing content, such as a second top-level value after the first object.
            if (!parsed.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        // The root must be an object holding a "messages" array; otherwise these calls throw.
        jsonObject = parsed.getAsJsonObject();
        JsonElement messagesJson = jsonObject.get("messages");
        return messagesJson.getAsJsonArray();
    }
}
