/*
 * Tests MacroManager.register, which takes a JSON string naming a jar folder and answers with a
 * JSON reply. The first test compiles a small annotated class at run time, packs it into demo.jar,
 * and copies that jar to demo.zip in the same folder. It then checks that the reply lists each
 * annotated method once, with its name, class and function, and that register set the jarPath
 * system property. The second test checks that a missing folder yields an error-only reply. Each
 * test gets its own @TempDir.
 */
package com.kq.co;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MacroManagerTest
{
    @TempDir
    Path dir;

    @Test
    void registerListsTheMacroMethodsOfEachJar() throws Exception
    {
        // The class is compiled here, off the test class path, so only the jar's own loader finds it.
        Path source = Files.createDirectories(dir.resolve("src/demo")).resolve("Demo.java");
        // Only two of the three methods carry @Macro, and bye gives no name, so the expected reply
        // shows an empty name for it and leaves plain out.
        Files.writeString(source, "package demo; import com.tallera.sdk.config.Macro;"
            + " public class Demo { @Macro(name = \"hello\") public static String hello() { return \"hi\"; }"
            + " @Macro public void bye() {} public void plain() {} }");
        Path classes = dir.resolve("classes");
        // The test class path is passed as -cp so the Macro annotation resolves, and a return of 0
        // means the compile succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
            System.getProperty("java.class.path"), "-d", classes.toString(), source.toString()));
        Path jars = Files.createDirectories(dir.resolve("jars"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(jars.resolve("demo.jar"))))
        {
            // The entry name must match the package path, or the class could not be loaded from
            // the jar.
            jar.putNextEntry(new JarEntry("demo/Demo.class"));
            jar.write(Files.readAllBytes(classes.resolve("demo/Demo.class")));
        }
        // The expected list below holds each method once even though demo.zip carries the same
        // class.
        Files.copy(jars.resolve("demo.jar"), jars.resolve("demo.zip"));

        JsonNode reply = new ObjectMapper().readTree(MacroManager.register("{\"jarPath\":\"" + jars + "\"}"));
        assertEquals("register", reply.get("type").asText());
        List<String> macros = new ArrayList<>();
        reply.get("macros").forEach(macro -> macros.add(macro.toString()));
        // Sorting makes the check independent of reply order; the bye entry sorts first because
        // its name value closes with a quote (34) right where hello's has h (104).
        macros.sort(null);
        assertEquals(List.of("{\"name\":\"\",\"class\":\"demo.Demo\",\"function\":\"bye\"}",
            "{\"name\":\"hello\",\"class\":\"demo.Demo\",\"function\":\"hello\"}"), macros);
        // register is expected to append a trailing slash to the folder it stores.
        assertEquals(jars + "/", System.getProperty("jarPath"));
    }

    @Test
    void registerAnswersErrorForAMissingFolder() throws Exception
    {
        JsonNode reply = new ObjectMapper().readTree(MacroManager.register("{\"jarPath\":\"" + dir.resolve("none") + "\"}"));
        // The reply holds only the error field, with no type field.
        assertEquals(1, reply.size());
        assertTrue(reply.get("error").asText().contains("none"));
    }
}
