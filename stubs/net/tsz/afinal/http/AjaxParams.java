// Stand-in for afinal's AjaxParams: request parameters and file parts, written as a query, a form or multipart.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
  private final Map<String, String> params = new LinkedHashMap<String, String>();
  private final Map<String, File> files = new LinkedHashMap<String, File>();

  public void put(String key, String value) {
    if (key != null && value != null) params.put(key, value);
  }

  public void put(String key, File file) throws FileNotFoundException {
    if (!file.isFile()) throw new FileNotFoundException(file.getPath());
    files.put(key, file);
  }

  public String getParamString() throws IOException {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : params.entrySet()) {
      if (sb.length() > 0) sb.append('&');
      sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(e.getValue(), "UTF-8"));
    }
    return sb.toString();
  }

  /** Writes the POST body: a url-encoded form, or multipart/form-data when files were put. */
  public void writeTo(HttpURLConnection c) throws IOException {
    // Afinal's AjaxParams builds an HttpEntity through getEntity for its HttpClient instead. This
    // stub writes the body onto an HttpURLConnection itself.
    c.setDoOutput(true);
    c.setRequestMethod("POST");
    if (files.isEmpty()) {
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      OutputStream out = c.getOutputStream();
      out.write(getParamString().getBytes("UTF-8"));
      out.close();
      return;
    }
    String b = "----AjaxParams" + System.nanoTime();
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
    OutputStream out = c.getOutputStream();
    for (Map.Entry<String, String> e : params.entrySet()) {
      out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
          + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
    }
    byte[] buf = new byte[8192];
    for (Map.Entry<String, File> e : files.entrySet()) {
      out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
          + "\"; filename=\"" + e.getValue().getName()
          + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
      InputStream in = new FileInputStream(e.getValue());
      for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
      in.close();
      out.write("\r\n".getBytes("UTF-8"));
    }
    out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
    out.close();
  }
}
