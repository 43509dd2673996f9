/*
 * Stand-in for the app's REST server, which cannot be had here: a small in-memory HTTP server
 * (JDK HttpServer and Gson) that answers every endpoint of ApiInterface that the app calls, with
 * the JSON keys of the app's pojos, and serves the invoice page that FragmentInvoiceHTML loads.
 * States, one admin login and the HSN master codes come from seed.json beside it; everything
 * else lives in memory until the server stops.
 * Run: java gstserver.GstServer [port]   (default 8080, on the loopback address)
 */
package gstserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GstServer {
    public static final String SUCCESS = "Success";
    public static final String FAILED = "Failed";

    private final Gson gson = new Gson();
    private final HttpServer http;
    /**
     * One counter shared by every table, so ids are unique across stores, products, customers, HSN
     * codes and invoices.
     */
    private int nextId = 1;

    final List<Map<String, Object>> states;
    final List<Map<String, Object>> admins;
    final List<Map<String, Object>> hsnMaster;
    public final List<Map<String, Object>> stores = new ArrayList<>();
    public final List<Map<String, Object>> products = new ArrayList<>();
    public final List<Map<String, Object>> customers = new ArrayList<>();
    public final List<Map<String, Object>> storeHsnCodes = new ArrayList<>();
    public final List<Map<String, Object>> invoices = new ArrayList<>();

    public GstServer(int port) throws IOException {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(GstServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, JsonObject.class);
        }
        states = list(seed.get("States"));
        admins = list(seed.get("Admins"));
        hsnMaster = list(seed.get("HsnCodes"));
        for (Map<String, Object> code : hsnMaster) {
            code.put("HsnCodeID", newId());
            // master codes belong to no store; "0" marks the master list
            code.put("StoreID", "0");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        GstServer server = new GstServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("GST server stand-in on http://localhost:" + server.port() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private List<Map<String, Object>> list(JsonElement json) {
        return gson.fromJson(json, new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /**
     * Query and form-body parameters share one map, the body parsed second so it wins on a
     * repeated key; a RuntimeException becomes a Failed answer with status 200, and only an
     * unknown path gives 404.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath().substring(1);
        Object answer;
        try {
            answer = answer(path, p);
        } catch (RuntimeException e) {
            answer = fail("Bad request: " + e.getMessage());
        }
        byte[] body;
        if (answer == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            boolean html = answer instanceof String;
            body = (html ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A pair without '=' gets an empty value: "a=1&b" gives a=1 and b empty.
     */
    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "State/Getall":
                return ok("States", "Data", states);
            case "Admin/AdminLogin":
                return login(admins, p);
            case "Store/StoreLogin":
                return login(stores, p);
            case "Store/Create":
            case "Store/Edit":
                return saveStore(p, path.endsWith("Create"));
            case "Store/Delete":
                return stores.removeIf(s -> s.get("StoreID").equals(p.get("Storeid")))
                        ? ok("Store deleted successfully") : fail("Store not found");
            case "Store/GetByStoreAdminid":
                return ok("Stores", "Data", where(stores, "AdminID", p.get("AdminID")));
            case "Product/GetStore":
                return ok("Products", "Data", where(products, "StoreID", p.get("StoreID")));
            case "Product/GetBarcode": {
                List<Map<String, Object>> found = where(where(products, "StoreID", p.get("StoreID")), "ProductBarcode", p.get("ProductBarcode"));
                return found.isEmpty() ? fail("Product not found") : ok("Product found", "Data", found);
            }
            case "Product/Create":
            case "Product/Edit":
                return saveProduct(p, path.endsWith("Create"));
            case "Product/Delete": {
                List<String> ids = Arrays.stream(p.getOrDefault("ProductIDs", "").split(",")).map(String::trim).collect(Collectors.toList());
                return products.removeIf(x -> ids.contains(x.get("ProductID")))
                        ? ok("Product deleted successfully") : fail("Product not found");
            }
            case "Customer/Create":
            case "Customer/Edit":
                return saveCustomer(p, path.endsWith("Create"));
            case "Customer/GetByStore":
                return ok("Customers", "Data", where(customers, "StoreID", p.get("StoreID")));
            case "HsnCode/GetByStoreId":
                return ok("HSN codes", "Data", where(storeHsnCodes, "StoreID", p.get("StoreID")));
            case "HsnCode/GetByHsnCode":
                return ok("HSN codes", "Data", searchHsn(p.getOrDefault("HsnCode", ""), p.getOrDefault("HsnDesc", "")));
            case "HsnCode/Create":
                return importHsn(p);
            case "InvoiceItems/GetCountByStoreId": {
                String store = p.get("StoreID");
                return ok("Counts", "InvoiceCount", where(invoices, "StoreID", store).size(),
                        "ProductCount", where(products, "StoreID", store).size(),
                        "CustomerCount", where(customers, "StoreID", store).size());
            }
            case "InvoiceItems/Create":
                return createInvoice(p);
            case "InvoiceItems/Get":
                return ok("Invoices", "Data", where(invoices, "StoreID", p.get("StoreID")));
            case "InvoiceItems/Print":
                return invoicePage(p.get("InvoiceID"));
            case "Password/StoreForgotPassword":
                return forgotPassword(stores, p.get("username"));
            case "Password/ForgotPassword":
                return forgotPassword(admins, p.get("username"));
            default:
                return null;
        }
    }

    /**
     * Alternating keys and values follow the message: ok("Counts", "InvoiceCount", 3) gives
     * Status, Message and InvoiceCount 3.
     */
    static Map<String, Object> ok(String message, Object... keysAndValues) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", SUCCESS);
        answer.put("Message", message);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return answer;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", FAILED);
        answer.put("Message", message);
        return answer;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, Object value) {
        return rows.stream().filter(r -> r.get(key) != null && r.get(key).equals(value)).collect(Collectors.toList());
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows, Predicate<Map<String, Object>> test) {
        return rows.stream().filter(test).findFirst().orElse(null);
    }

    /**
     * Gives "<key> is required" for the first absent or blank key, else null.
     */
    private static String required(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.getOrDefault(key, "").trim().isEmpty()) {
                return key + " is required";
            }
        }
        return null;
    }

    /**
     * Absent or blank counts as 0; non-numeric text throws, which handle turns into a Failed
     * answer.
     */
    private static double number(Map<String, String> p, String key) {
        String value = p.getOrDefault(key, "").trim();
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * Half-up to cents: 99.99 at 18% is 17.9982, times 100 rounds to 1800, so 18.0.
     */
    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private Object login(List<Map<String, Object>> users, Map<String, String> p) {
        Map<String, Object> user = first(users, u -> u.get("UserName").equals(p.get("UserName")) && u.get("Password").equals(p.get("Password")));
        return user == null ? fail("Invalid user name or password") : ok("Login successful", "Data", user);
    }

    /**
     * Only checks that the user name exists; nothing is sent, whatever the message says.
     */
    private Object forgotPassword(List<Map<String, Object>> users, String userName) {
        return first(users, u -> u.get("UserName").equals(userName)) == null ? fail("User name not found")
                : ok("Password details sent to your registered email and mobile");
    }

    private Object saveStore(Map<String, String> p, boolean create) {
        String missing = required(p, "Name", "UserName", "Password");
        if (missing != null) {
            return fail(missing);
        }
        Map<String, Object> store = create ? new LinkedHashMap<>() : first(stores, s -> s.get("StoreID").equals(p.get("StoreID")));
        if (store == null) {
            return fail("Store not found");
        }
        final Map<String, Object> self = store;
        // self lets the unique user-name check skip the store being edited.
        if (first(stores, s -> s != self && s.get("UserName").equals(p.get("UserName"))) != null) {
            return fail("User name already exists");
        }
        if (create) {
            store.put("StoreID", newId());
            store.put("AdminID", p.getOrDefault("AdminID", ""));
            stores.add(store);
        }
        for (String key : new String[]{"Name", "Address", "LandlineNo", "RegistrationNo", "ContactPerson", "MobileNo", "UserName", "Password", "Email", "StateID"}) {
            // On edit an absent field keeps its stored value; on create it is empty.
            store.put(key, p.getOrDefault(key, create ? "" : (String) store.get(key)));
        }
        boolean gst = Boolean.parseBoolean(p.get("GstApplicable"));
        store.put("GstApplicable", gst);
        // GstNo is kept only when GstApplicable parses as true, in any letter case.
        store.put("GstNo", gst ? p.getOrDefault("GstNo", "") : "");
        return ok(create ? "Store registered successfully" : "Store updated successfully", "Data", store);
    }

    private Object saveProduct(Map<String, String> p, boolean create) {
        String missing = required(p, "StoreID", "ProductName", "ProductPrice");
        if (missing != null) {
            return fail(missing);
        }
        Map<String, Object> product = create ? new LinkedHashMap<>() : first(products, x -> x.get("ProductID").equals(p.get("ProductID")));
        if (product == null) {
            return fail("Product not found");
        }
        final Map<String, Object> self = product;
        // Names are unique per store, compared case-insensitively against the trimmed new name.
        if (first(products, x -> x != self && x.get("StoreID").equals(p.get("StoreID"))
                && ((String) x.get("ProductName")).equalsIgnoreCase(p.get("ProductName").trim())) != null) {
            return fail("Product already exists");
        }
        if (create) {
            product.put("ProductID", newId());
            products.add(product);
        }
        double price = number(p, "ProductPrice");
        Map<String, Object> store = first(stores, s -> s.get("StoreID").equals(p.get("StoreID")));
        product.put("ProductName", p.get("ProductName").trim());
        product.put("ProductBarcode", p.getOrDefault("ProductBarcode", ""));
        product.put("ProductPrice", price);
        product.put("Quantity", p.getOrDefault("Quantity", "1.0"));
        product.put("Unit", p.getOrDefault("Unit", ""));
        product.put("GstApplicable", Boolean.parseBoolean(p.get("GstApplicable")));
        for (String tax : new String[]{"CGST", "SGST", "IGST"}) {
            double percent = number(p, tax + "Percent");
            product.put(tax + "Percent", percent);
            // At price 200 and CGSTPercent 9, CGSTAmount is 18.0.
            product.put(tax + "Amount", round(price * percent / 100));
        }
        product.put("StoreID", p.get("StoreID"));
        product.put("StateID", store == null ? "" : store.get("StateID"));
        product.put("HsnCode", p.getOrDefault("HsnCode", ""));
        return ok(create ? "Product added successfully" : "Product updated successfully", "ProductID", product.get("ProductID"));
    }

    private Object saveCustomer(Map<String, String> p, boolean create) {
        String missing = required(p, "StoreID", "FullName", "Mobile");
        if (missing != null) {
            return fail(missing);
        }
        Map<String, Object> customer = create ? new LinkedHashMap<>() : first(customers, c -> c.get("CustomerID").equals(p.get("CustomerID")));
        if (customer == null) {
            return fail("Customer not found");
        }
        final Map<String, Object> self = customer;
        if (first(customers, c -> c != self && c.get("StoreID").equals(p.get("StoreID")) && c.get("Mobile").equals(p.get("Mobile"))) != null) {
            return fail("A customer with this mobile number already exists");
        }
        if (create) {
            customer.put("CustomerID", newId());
            customers.add(customer);
        }
        // Unlike saveStore, an edit empties any field left out of the request.
        for (String key : new String[]{"FullName", "Mobile", "Address", "BirthDate", "AnnivDate", "StoreID"}) {
            customer.put(key, p.getOrDefault(key, ""));
        }
        customer.put("SendNotification", Boolean.parseBoolean(p.get("SendNotification")));
        return create ? ok("Customer created successfully", "CustomerID", customer.get("CustomerID"))
                : ok("Customer updated successfully", "Data", customer);
    }

    private List<Map<String, Object>> searchHsn(String code, String desc) {
        String text = desc.trim().toLowerCase(Locale.ROOT);
        // The code is a prefix match and the description a case-insensitive substring match.
        return hsnMaster.stream()
                .filter(h -> ((String) h.get("HsnCode")).startsWith(code.trim()))
                .filter(h -> ((String) h.get("HsnDesc")).toLowerCase(Locale.ROOT).contains(text))
                .collect(Collectors.toList());
    }

    /**
     * Copies the ticked master codes (a ", "-joined id list) into the store's own list, once each.
     */
    private Object importHsn(Map<String, String> p) {
        String missing = required(p, "HSnCodePrameter", "StoreID");
        if (missing != null) {
            return fail(missing);
        }
        String store = p.get("StoreID");
        int added = 0;
        for (String id : p.get("HSnCodePrameter").split(",")) {
            Map<String, Object> master = first(hsnMaster, h -> h.get("HsnCodeID").equals(id.trim()));
            if (master == null) {
                return fail("HSN code " + id.trim() + " not found");
            }
            // Duplicates are judged by HsnCode within the store; an unknown id fails the request,
            // but codes copied before it stay.
            if (first(storeHsnCodes, h -> h.get("StoreID").equals(store) && h.get("HsnCode").equals(master.get("HsnCode"))) == null) {
                Map<String, Object> copy = new LinkedHashMap<>(master);
                copy.put("HsnCodeID", newId());
                copy.put("StoreID", store);
                storeHsnCodes.add(copy);
                added++;
            }
        }
        return ok(added + " HSN code(s) imported successfully");
    }

    /**
     * Keeps the lines of InvoiceListjson, numbers the invoice within its store and works out its
     * totals from the lines: amount = price x quantity, each tax = amount x percent / 100, net =
     * amount + taxes - discount.
     */
    private Object createInvoice(Map<String, String> p) {
        String missing = required(p, "StoreID", "CustomerID", "InvoiceListjson");
        if (missing != null) {
            return fail(missing);
        }
        JsonArray items = gson.fromJson(p.get("InvoiceListjson"), JsonArray.class);
        if (items.size() == 0) {
            return fail("The invoice has no items");
        }
        String store = p.get("StoreID");
        List<Map<String, Object>> lines = new ArrayList<>();
        double total = 0;
        double tax = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            Map<String, Object> product = first(products, x -> x.get("ProductID").equals(item.get("ProductID").getAsString()));
            if (product == null) {
                return fail("Product " + item.get("ProductID").getAsString() + " not found");
            }
            Map<String, Object> line = new LinkedHashMap<>();
            double quantity = item.get("Quantity").getAsDouble();
            // Amount in an item is the unit price: 50 x 2 gives 100; with CGST 9 and SGST 9 tax is
            // 18, and a DiscountAmount of 8 leaves NetAmount 110.
            double price = item.get("Amount").getAsDouble();
            double amount = price * quantity;
            line.put("ProductID", product.get("ProductID"));
            line.put("ProductName", product.get("ProductName"));
            line.put("Unit", product.get("Unit"));
            line.put("Quantity", quantity);
            line.put("ProductPrice", price);
            line.put("Amount", round(amount));
            for (String t : new String[]{"CGST", "SGST", "IGST"}) {
                double percent = item.get(t).getAsDouble();
                line.put(t, percent);
                line.put(t + "Amount", round(amount * percent / 100));
                // Totals sum the unrounded tax; only stored figures are rounded.
                tax += amount * percent / 100;
            }
            total += amount;
            lines.add(line);
        }
        Map<String, Object> invoice = new LinkedHashMap<>();
        invoice.put("InvoiceID", newId());
        // Numbered per store: a store's third invoice gets "3".
        invoice.put("InvoiceNo", String.valueOf(where(invoices, "StoreID", store).size() + 1));
        invoice.put("InvoiceDate", isoDate(p.getOrDefault("InvoiceDate", "")));
        invoice.put("StoreID", store);
        invoice.put("CustomerID", p.get("CustomerID"));
        invoice.put("CustomerName", p.getOrDefault("CustomerName", ""));
        invoice.put("TotalAmount", round(total));
        invoice.put("TaxAmount", round(tax));
        invoice.put("DiscountAmount", number(p, "DiscountAmount"));
        invoice.put("NetAmount", round(total + tax - number(p, "DiscountAmount")));
        invoice.put("InvoiceDetailList", lines);
        invoices.add(invoice);
        return ok("Invoice created successfully", "InvoiceID", invoice.get("InvoiceID"));
    }

    /**
     * The app sends MM/dd/yyyy; the list answers yyyy-MM-dd'T'HH:mm:ss.
     */
    private static String isoDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(new SimpleDateFormat("MM/dd/yyyy").parse(date));
        } catch (ParseException e) {
            // A date that does not parse is stored as sent.
            return date;
        }
    }

    private String invoicePage(String invoiceId) {
        Map<String, Object> invoice = first(invoices, i -> i.get("InvoiceID").equals(invoiceId));
        if (invoice == null) {
            return "<html><body><p>Invoice not found</p></body></html>";
        }
        Map<String, Object> store = first(stores, s -> s.get("StoreID").equals(invoice.get("StoreID")));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Invoice</title></head><body>");
        html.append("<h2>").append(esc(store == null ? "" : store.get("Name"))).append("</h2>")
                .append("<p>Invoice No: ").append(esc(invoice.get("InvoiceNo"))).append("<br>Date: ").append(esc(invoice.get("InvoiceDate")))
                .append("<br>Customer: ").append(esc(invoice.get("CustomerName"))).append("</p>")
                .append("<table border=\"1\"><tr><th>Product</th><th>Qty</th><th>Price</th><th>Amount</th><th>CGST</th><th>SGST</th><th>IGST</th></tr>");
        for (Object o : (List<?>) invoice.get("InvoiceDetailList")) {
            Map<?, ?> line = (Map<?, ?>) o;
            html.append("<tr><td>").append(esc(line.get("ProductName"))).append("</td><td>").append(line.get("Quantity"))
                    .append(' ').append(esc(line.get("Unit"))).append("</td><td>").append(money(line.get("ProductPrice")))
                    .append("</td><td>").append(money(line.get("Amount")));
            for (String t : new String[]{"CGST", "SGST", "IGST"}) {
                html.append("</td><td>").append(money(line.get(t + "Amount"))).append(" (").append(line.get(t)).append("%)");
            }
            html.append("</td></tr>");
        }
        html.append("</table><p>Total: ").append(money(invoice.get("TotalAmount")))
                .append("<br>Tax: ").append(money(invoice.get("TaxAmount")))
                .append("<br>Discount: ").append(money(invoice.get("DiscountAmount")))
                .append("<br><b>Net Amount: ").append(money(invoice.get("NetAmount"))).append("</b></p></body></html>");
        return html.toString();
    }

    private static String money(Object value) {
        // Two decimals with a dot, whatever the default locale.
        return String.format(Locale.ROOT, "%.2f", ((Number) value).doubleValue());
    }

    /**
     * Text is escaped for HTML; quantities and percents are appended raw as numbers.
     */
    private static String esc(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
