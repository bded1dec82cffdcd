package command.worker;

import base.Initializer;
import org.json.JSONException;
import json.reader.ResponseReader;

public final class TokenHolder {
    public final String payload;

    // Created only for its side effects when this class is loaded
    static {
        new Initializer();
    }

    public TokenHolder(ResponseReader responseReader) throws JSONException {
        // The header must be consumed first, so the payload is read from the right position.
        responseReader.nextInt();
        this.payload = responseReader.nextString();
    }
}
