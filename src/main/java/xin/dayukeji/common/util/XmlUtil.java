/*
 * Converts between objects and flat XML, using the same transport names in both directions. toXml
 * writes fastjson's view of an object as sorted child elements. newBean parses the child elements
 * back into the matching fields of an existing instance through reflection.
 */
package xin.dayukeji.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 微信支付式的扁平 XML：<xml><k>v</k>...</xml>，键为 fastjson 的传输名（@JSONField name）
 */
public class XmlUtil {

    /**
     * 对象的非空字段按传输名排序写成 <xml><k>v</k>...</xml>
     */
    public static String toXml(Object o) {
        StringBuilder sb = new StringBuilder("<xml>");
        // Goes through fastjson, so @JSONField names apply; a value that does not become a
        // JSONObject, such as null, yields just "<xml></xml>".
        Object json = JSON.toJSON(o);
        if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : new TreeMap<>((JSONObject) json).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                Object value = entry.getValue();
                // Scalars are written as text and anything nested as JSON, so a list [1,2] becomes
                // "[1,2]".
                String text = value instanceof String || value instanceof Number || value instanceof Boolean
                        ? String.valueOf(value) : JSON.toJSONString(value);
                sb.append('<').append(entry.getKey()).append('>')
                        .append(escape(text))
                        .append("</").append(entry.getKey()).append('>');
            }
        }
        return sb.append("</xml>").toString();
    }

    /**
     * 把 XML 根元素下各子元素的文本按传输名填入 instance 的同名字段，返回 instance
     */
    public static <T> T newBean(String xml, T instance) {
        // If an element name repeats, the last value wins.
        Map<String, String> values = new HashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 回调内容来自外部，不解析 DTD 与外部实体
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // Only direct children count; getTextContent joins the text of any grandchildren.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    values.put(node.getNodeName(), node.getTextContent());
                }
            }
        } catch (Exception e) {
            // Malformed XML and parser setup errors both become IllegalArgumentException.
            throw new IllegalArgumentException("XML 解析失败: " + e.getMessage(), e);
        }

        // Walks the class and each superclass, so inherited fields are filled too.
        for (Class<?> c = instance.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and final fields are never written.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                JSONField annotation = field.getAnnotation(JSONField.class);
                String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : field.getName();
                if (!values.containsKey(name)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // TypeUtils converts the text to the field's type, e.g. "100" into an int
                    // field as 100; a failed conversion aborts with the field name in the message.
                    field.set(instance, TypeUtils.cast(values.get(name), field.getGenericType(), ParserConfig.getGlobalInstance()));
                } catch (Exception e) {
                    throw new IllegalArgumentException("XML 字段 " + name + " 无法写入: " + e.getMessage(), e);
                }
            }
        }
        return instance;
    }

    private static String escape(String text) {
        // & is replaced first so the entities added afterwards are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
