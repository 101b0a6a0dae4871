/*
 * Turns any Java object into a Jackson ObjectNode by serializing it to a JSON string and parsing
 * that string back into a tree. One static mapper serializes beans without properties and ignores
 * unknown properties on read.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import lombok.SneakyThrows;

public final class JsonConverter {

    // object mapper
    private static ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Lets the checked exceptions from writeValueAsString or readTree escape without a throws
     * clause.
     */
    @SneakyThrows
    public static ObjectNode toObjectNode(Object obj) {
        if (obj == null) {
            return null;
        }

        String json = mapper.writeValueAsString(obj);
        // The cast throws ClassCastException when obj serializes to a JSON value that is not an
        // object, such as a number or array.
        return (ObjectNode) mapper.readTree(json);
    }

}
