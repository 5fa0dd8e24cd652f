/*
 * Builds a JSON registration reply listing the macros found by scanning a jar location. register
 * first stores the paths from its JSON argument as system properties, each with a trailing file
 * separator. It then configures logging and reads the jarPath property back for the scanner. If
 * the scan fails, the reply holds only an error message instead of type and macros.
 */
package com.kq.co;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tallera.sdk.utils.JarScanner;
import com.tallera.sdk.utils.LogsOut;

import java.io.File;
import java.util.List;

public class MacroManager {
  public static String register(String path) {
    parsePath(path);
    LogsOut.setLogConfig();
    ObjectMapper jsonMapper = new ObjectMapper();
    String jarPath = System.getProperty("jarPath");

    ObjectNode jsonNode = jsonMapper.createObjectNode();

    List<ObjectNode> objectNodeList = null;
    try {
      objectNodeList = JarScanner.scanner(jarPath);
    } catch (Exception e) {
      LogsOut.error("", e);
      jsonNode.put("error", e.getMessage());
      return jsonNode.toString();
    }
    jsonNode.put("type", "register");
    ArrayNode arrayNode = jsonNode.putArray("macros");

    // Macros are appended in the scanner's list order.
    objectNodeList.stream().forEachOrdered(element -> {
      arrayNode.add(element);
    });

    return jsonNode.toString();
  }

  private static void parsePath(String path) {
    ObjectMapper jsonMapper = new ObjectMapper();
    ObjectNode objectNode = jsonMapper.createObjectNode();
    try {
      // On malformed input the error is logged and the empty node is kept, so all four properties
      // become empty strings.
      objectNode = jsonMapper.readValue(path, ObjectNode.class);
    } catch (JsonProcessingException e) {
      LogsOut.error("", e);
    }
    String separator = File.separator;
    // A missing key yields an empty string with no separator; for example {"tempPath":"/t"} gives
    // "/t/" on Unix and "" for the other three.
    String tempPath = objectNode.has("tempPath") ? objectNode.get("tempPath").asText() + separator : "";
    String logsPath = objectNode.has("logsPath") ? objectNode.get("logsPath").asText() + separator : "";
    String jarPath = objectNode.has("jarPath") ? objectNode.get("jarPath").asText() + separator : "";
    String binPath = objectNode.has("binPath") ? objectNode.get("binPath").asText() + separator : "";
    System.setProperty("tempPath", tempPath);
    System.setProperty("logsPath", logsPath);
    System.setProperty("jarPath", jarPath);
    System.setProperty("binPath", binPath);
  }
}
