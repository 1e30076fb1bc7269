/*
 * Converts BigInteger values to and from JSON for the bundled Gson. On read, a JSON null becomes a
 * Java null and any other token is parsed from its text; on write, the value goes straight to the
 * writer.
 */
package com.welbetec.gaeagame.lib.gson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigInteger;

public final class BigIntegerTypeAdapter extends TypeAdapter<BigInteger> {
    public BigInteger read(JsonReader in) throws IOException {
        if ( in.peek() == JsonToken.NULL ) {
            in.nextNull();
            return null;
        }
        try {
            // Only whole-number text parses, so "12.5" throws NumberFormatException, which is
            // rethrown as JsonSyntaxException.
            return new BigInteger(in.nextString());
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public void write(JsonWriter out, BigInteger value) throws IOException {
        out.value(value);
    }
}
