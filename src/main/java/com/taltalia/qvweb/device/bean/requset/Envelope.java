/*
 * Builds an XML request for the device and serves it as an OkHttp request body. Callers chain
 * header and put, or setContent, to fill two Node trees. toBytes rebuilds the envelope from them
 * on every call: the header always, then, under body, either the content bean or the put values.
 * contentLength and writeTo each call toBytes, so the bytes are built twice per send, and the
 * envelope must not change between those two calls or the length will not match the body.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeBuilder;
import org.simpleframework.xml.stream.OutputNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request of the device XML CGI:
 * {@code <envelope><header>...</header><body><content>...</content></body></envelope>}.
 * Header fields and simple content values are put by path; a content bean annotated
 * {@code @Root(name = "content")} is written through simple-xml instead. The envelope is its own
 * request body, so a content bean is written as the class it is, with no class attribute.
 */
public class Envelope extends RequestBody {
    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");

    /**
     * The header is written on every request, even when no header fields were set.
     */
    private final Node header = new Node("header");
    private final Node values = new Node("content");
    private Object content;

    /**
     * Sets header/name to the value's text. A null value leaves the element out.
     */
    public Envelope header(String name, Object value) {
        header.put(name, value);
        return this;
    }

    /**
     * Sets a value under content by a slash separated path, for example "wifi/ssid". Elements of
     * a path are shared with the values put before. A null value leaves the element out.
     */
    public Envelope put(String path, Object value) {
        values.put(path, value);
        return this;
    }

    /**
     * A content bean replaces the values put by path.
     */
    public Envelope setContent(Object content) {
        this.content = content;
        return this;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(out, "UTF-8");
        try {
            OutputNode document = NodeBuilder.write(writer);
            OutputNode envelope = document.getChild("envelope");
            header.write(envelope);
            OutputNode body = envelope.getChild("body");
            // With neither a bean nor any put value, body is written empty, with no content
            // element.
            if (content != null) {
                new Persister().write(content, body);
            } else if (!values.children.isEmpty()) {
                values.write(body);
            }
            // Committing the document writes out every element that is still open.
            document.commit();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        // The OutputStreamWriter may still hold encoded bytes; without this flush, out could come
        // back short.
        writer.flush();
        return out.toByteArray();
    }

    @Override
    public MediaType contentType() {
        return XML;
    }

    @Override
    public long contentLength() throws IOException {
        // Builds the whole document just to count its bytes; writeTo then builds it again.
        return toBytes().length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(toBytes());
    }

    private static class Node {
        private final String name;
        /**
         * Children keep insertion order, which is the order in which their elements are written.
         */
        private final List<Node> children = new ArrayList<>();
        private String value;

        Node(String name) {
            this.name = name;
        }

        void put(String path, Object value) {
            // Returns before touching the tree, so a null value creates no empty parent elements
            // either.
            if (value == null) return;
            Node node = this;
            // Each segment reuses a child of the same name or adds a new one; put never adds two
            // children with the same name, so the inner loop finds at most one. Example:
            // put("wifi/ssid", "a") and then put("wifi/key", 1) give one wifi element holding ssid
            // a and key 1; a later put("wifi/ssid", "b") replaces a.
            for (String name : path.split("/")) {
                Node child = null;
                for (Node c : node.children) {
                    if (c.name.equals(name)) child = c;
                }
                if (child == null) {
                    child = new Node(name);
                    node.children.add(child);
                }
                node = child;
            }
            // String.valueOf gives the text, for example true or 5; a node can hold both a value
            // and children.
            node.value = String.valueOf(value);
        }

        void write(OutputNode parent) throws Exception {
            OutputNode node = parent.getChild(name);
            if (value != null) node.setValue(value);
            for (Node child : children) {
                child.write(node);
            }
            node.commit();
        }
    }
}
