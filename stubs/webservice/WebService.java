package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

/**
 * Stand-in for the web service behind HelpM's http calls (the executor's server address and its
 * start, off-line and launch log calls), which is not part of this project. Settings in
 * stubs/webservice.properties: port, and client_<id>=<server address> per client id.
 * GET /get_ip?client_id=N answers the address stored for N (404 when none is);
 * GET /log?event=... appends the call's query to webservice.log.
 */
public class WebService
{
    public static void main(String[] args) throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("stubs/webservice.properties"))
        {
            p.load(in);
        }
        int port = Integer.parseInt(p.getProperty("port", "8090"));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/get_ip", ex -> {
            String ip = p.getProperty("client_" + query(ex).get("client_id"));
            answer(ex, ip == null ? 404 : 200, ip == null ? "unknown client id" : ip);
        });
        server.createContext("/log", ex -> {
            synchronized (WebService.class)
            {
                try (FileWriter log = new FileWriter("webservice.log", true))
                {
                    log.write(new Date() + "  " + URLDecoder.decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8) + "\n");
                }
            }
            answer(ex, 200, "ok");
        });
        server.start();
        System.out.println("web service stand-in on port " + port);
    }

    private static HashMap<String, String> query(HttpExchange ex)
    {
        HashMap<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&"))
        {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException
    {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(b);
        }
    }
}
