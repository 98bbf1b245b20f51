// Stand-in for the delivery backend, which cannot be had here; see the class comment.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Stand-in for the delivery backend (shop.platform.example), which cannot be had here: a small HTTP
 * server on 127.0.0.1 that answers the endpoints the app calls from state loaded from a data file
 * (stubs/backend/data.json) and kept in memory: the basket and orders change with the calls. The
 * payment page stands in for the payment provider and answers unpaid; only [setOrderPaid], a
 * test's own call, marks an order paid. Tests start it in-process on a free port (port 0); [main]
 * starts it standalone.
 */
class BackendServer(port: Int = 0, dataFile: File = File(DATA_FILE)) {

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The delivery-system fares quoted so far, by fare id, and their prices. */
    private val fares = mutableMapOf<String, Double>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** The token the data file's user signs in with. */
    val token: String get() = data.obj("user").str("token")!!

    init {
        server.createContext("/") { exchange -> synchronized(this) { answer(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Marks an order paid, as the payment provider would; never reachable over HTTP. */
    @Synchronized
    fun setOrderPaid(orderId: Long) {
        order(orderId.toString())?.addProperty("paid", true)
    }

    private class Reply(val status: Int, val body: String = "", val type: String = JSON, val location: String? = null)

    private class Request(val method: String, val path: String, val query: Map<String, List<String>>, val body: JsonElement?) {
        fun ids(key: String) = query[key].orEmpty().mapNotNull { it.toIntOrNull() }
        fun param(key: String) = query[key]?.firstOrNull()
    }

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            val uri = exchange.requestURI
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (exchange.requestHeaders.getFirst("Content-Type")?.contains("json") == true && text.isNotBlank())
                JsonParser.parseString(text) else null
            val request = Request(exchange.requestMethod, uri.path.trim('/'), parseQuery(uri.rawQuery), body)
            if (needsUser(request.path) && exchange.requestHeaders.getFirst("Authorization") != "Bearer $token")
                error(401, "Unauthenticated")
            else route(request)
        } catch (e: Exception) {
            error(400, e.message ?: e.toString())
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("server-time-with-timezone", now())
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun needsUser(path: String) = USER_PATHS.any { path.startsWith(it) } && !path.endsWith("status/redirect")

    private fun route(r: Request): Reply {
        val p = r.path
        return when ("${r.method} $p") {
            "GET api/v1/menu/restaurants" ->
                ok(arr("establishments").within("id", r.ids("restaurants_ids[]")).within("city_id", r.ids("cities_ids[]")))
            "GET api/v1/menu/products" -> ok(products(r))
            "GET api/v1/menu/delivery-modifications" -> {
                val ids = arr("products").within("id", r.ids("products_ids[]"), emptyMeansAll = false)
                    .flatMap { it.asJsonObject.ints("modifications_ids") }
                ok(arr("modifications").within("id", ids, emptyMeansAll = false))
            }
            "GET api/v1/menu/category-modifications" -> {
                val ids = r.ids("category_modifications_ids[]") + arr("products").within("id", r.ids("products_ids[]"))
                    .flatMap { it.asJsonObject.ints("category_modifications_ids") }
                ok(arr("category_modifications").within("id", ids, emptyMeansAll = r.query.isEmpty()))
            }
            "GET api/v1/menu/promo-codes" -> ok(arr("promo_codes")
                .within("is_autocomplete", listOfNotNull(r.param("is_autocomplete")?.toIntOrNull()))
                .within("restaurants_ids", r.ids("restaurants_ids[]")).within("products_ids", r.ids("products_ids[]")))
            "GET api/v1/menu/service-types" -> ok(ofEstablishments(r, "service_types"))
            "GET api/v1/menu/payment-types" -> ok(ofEstablishments(r, "payment_types").within("id", r.ids("payment_types_ids[]")))
            "GET api/v1/menu/supercategories" -> ok(arr("supercategories").within("restaurants_ids", r.ids("restaurants_ids[]")))
            "GET api/v1/menu/categories" -> ok(arr("categories").within("restaurants_ids", r.ids("restaurants_ids[]"))
                .within("super_category_id", r.ids("supercategories_ids[]")))
            "GET api/v1/menu/product-groups" -> ok(arr("product_groups").within("id", r.ids("products_groups_ids[]")))
            "GET api/v1/menu/cutlers-categories" -> ok(arr("cutlery_categories")
                .within("id", r.ids("cutlery_categories_ids[]")).within("restaurants_ids", r.ids("restaurants_ids[]")))
            "GET api/v1/menu/cutlers" -> ok(arr("cutlery").within("cutlery_category_id", r.ids("cutlery_categories_ids[]")))
            "GET api/v1/labels" -> ok(arr("labels"))
            "GET api/v1/allergens" -> ok(arr("allergens"))
            "GET api/v1/levels" -> ok(arr("levels"))
            "GET api/v1/server-time" -> Reply(200)
            "POST api/v1/delivery/set-pickup-restaurant" -> {
                data.obj("user").add("pickup_restaurant_id", r.body?.asJsonObject?.get("restaurant_id"))
                ok(JsonObject())
            }
            "POST api/v1/favorites" -> {
                data.obj("user").add("favorite_products_ids", r.body?.asJsonObject?.get("products_ids"))
                ok(JsonObject())
            }
            "GET api/v1/user" -> ok(user())
            "PUT api/v1/user/update" -> {
                r.body?.asJsonObject?.entrySet()?.forEach { (key, value) -> if (key != "token") data.obj("user").add(key, value) }
                ok(user())
            }
            "GET api/v1/user/wallet-card" -> ok(JsonObject().apply { addProperty("token", data.str("wallet_token")) })
            "GET api/v3/transactions" -> {
                val all = arr("transactions").toList()
                val size = r.param("pageSize")?.toIntOrNull() ?: 10
                val page = r.param("page")?.toIntOrNull() ?: 1
                ok(JsonObject().apply {
                    add("data", all.drop((page - 1) * size).take(size).toJsonArray())
                    addProperty("total", all.size)
                })
            }
            "GET api/v1/delivery/basket" -> ok(basket())
            "POST api/v1/delivery/basket" -> addToBasket(r.body!!.asJsonObject)
            "POST api/v1/delivery/basket/delete" -> {
                val id = r.body!!.asJsonObject.int("id")
                arr("basket").removeAll { it.asJsonObject.int("id") == id }
                ok(basket())
            }
            "DELETE api/v1/delivery/basket" -> {
                arr("basket").removeAll { true }
                Reply(200)
            }
            "POST api/v1/delivery/promo-codes/apply" -> applyPromoCode(r.body!!.asJsonObject)
            "POST api/v1/delivery/delivery-system/estimate" -> estimate(r.body!!.asJsonObject)
            "GET api/v1/bank-cards" -> ok(arr("bank_cards"))
            "POST api/v1/delivery/orders" -> createOrder(r.body!!.asJsonObject)
            "GET api/v1/delivery/orders" -> ok(arr("orders").sortedByDescending { it.asJsonObject.long("id") }.toJsonArray())
            "GET api/v1/delivery/orders/status/redirect" -> {
                val paid = order(r.param("orderReference"))?.bool("paid") == true
                Reply(302, location = if (paid) SUCCESS_URL else FAILURE_URL)
            }
            "GET api/v1/news" -> {
                val size = r.param("page_size")?.toIntOrNull() ?: 10
                val page = r.param("page")?.toIntOrNull() ?: 1
                ok(arr("news").toList().drop((page - 1) * size).take(size).toJsonArray())
            }
            else -> when {
                r.method == "PUT" && p.startsWith("api/v1/delivery/basket/") -> updateBasketItem(p.substringAfterLast('/').toInt(), r.body!!.asJsonObject)
                r.method == "POST" && p.startsWith("api/v1/employee/call-waiter/") -> ok(JsonObject())
                r.method == "GET" && p.startsWith("api/v1/news/") ->
                    arr("news").firstOrNull { it.asJsonObject.str("id") == p.substringAfterLast('/') }?.let { ok(it) }
                        ?: error(404, "News not found")
                r.method == "GET" && p.startsWith("payments/") -> paymentPage(p.substringAfter('/'))
                else -> error(404, "Not found")
            }
        }
    }

    // --- menu ---------------------------------------------------------------------------------

    /** Without show_stop_list_products=1 the products on the stop list are left out. */
    private fun products(r: Request): JsonArray {
        val search = r.param("g_search")?.lowercase()
        return arr("products").within("restaurants_ids", r.ids("restaurants_ids[]"))
            .within("category_id", r.ids("categories_ids[]")).within("id", r.ids("products_ids[]"))
            .filter { el ->
                val product = el.asJsonObject
                (r.param("show_stop_list_products") == "1" || !product.bool("stop_list")) &&
                    (r.param("available_for_delivery") != "1" || product.bool("available_for_delivery")) &&
                    (search == null || product.obj("description").str("title")!!.lowercase().contains(search))
            }.toJsonArray()
    }

    /** The service or payment types of the asked establishments, each once. */
    private fun ofEstablishments(r: Request, key: String): JsonArray =
        arr("establishments").within("id", r.ids("restaurants_ids[]"))
            .flatMap { it.asJsonObject.getAsJsonArray(key) }.distinctBy { it.asJsonObject.int("id") }.toJsonArray()

    private fun allModifications(): List<JsonObject> = (arr("modifications") +
        arr("category_modifications").flatMap { it.asJsonObject.getAsJsonArray("modifications") }).map { it.asJsonObject }

    // --- basket -------------------------------------------------------------------------------

    private fun basket(): JsonArray = arr("basket").map { basketItem(it.asJsonObject) }.toJsonArray()

    /** A stored line (as the request gave it) as the app's BasketItem. */
    private fun basketItem(line: JsonObject): JsonObject {
        val product = arr("products").first { it.asJsonObject.int("id") == line.int("product_id") }.asJsonObject
        val variantId = line.get("product_variant_id")?.takeUnless { it.isJsonNull }?.asInt
        val options = line.getAsJsonArray("modification_options") ?: JsonArray()
        return JsonObject().apply {
            addProperty("id", line.int("id"))
            add("product", product)
            add("product_variant", product.getAsJsonArray("variants")?.firstOrNull { it.asJsonObject.int("id") == variantId } ?: JsonNull.INSTANCE)
            addProperty("product_variant_id", variantId)
            add("modification_options", options)
            add("modifications", options.map { o -> allModifications().first { it.int("id") == o.asJsonObject.int("id") } }.toJsonArray())
            addProperty("quantity", line.int("quantity"))
            addProperty("restaurant_id", line.int("restaurant_id"))
        }
    }

    /** (variant price, else product price, + modification prices * their quantities) * quantity. */
    private fun linePrice(item: JsonObject): Double {
        val variant = item.get("product_variant").takeIf { it.isJsonObject }?.asJsonObject
        val unit = variant?.get("price")?.takeUnless { it.isJsonNull }?.asDouble ?: item.obj("product").double("price")
        val mods = item.getAsJsonArray("modifications").zip(item.getAsJsonArray("modification_options"))
            .sumOf { (m, o) -> m.asJsonObject.double("price") * o.asJsonObject.int("quantity") }
        return (unit + mods) * item.int("quantity")
    }

    private fun invalidLine(body: JsonObject): String? {
        val product = arr("products").firstOrNull { it.asJsonObject.int("id") == body.int("product_id") }?.asJsonObject
            ?: return "Product not found"
        val variantId = body.get("product_variant_id")?.takeUnless { it.isJsonNull }?.asInt
        if (variantId != null && product.getAsJsonArray("variants")?.none { it.asJsonObject.int("id") == variantId } != false)
            return "Product variant not found"
        val known = allModifications().map { it.int("id") }
        if (body.getAsJsonArray("modification_options")?.any { it.asJsonObject.int("id") !in known } == true)
            return "Modification not found"
        return if (body.int("quantity") < 1) "Quantity must be at least 1" else null
    }

    /** The same product, variant and options as a line already there: that line's quantity grows. */
    private fun addToBasket(body: JsonObject): Reply {
        invalidLine(body)?.let { return error(422, it) }
        val same = arr("basket").map { it.asJsonObject }.firstOrNull {
            it.int("product_id") == body.int("product_id") && it.get("product_variant_id") == body.get("product_variant_id") &&
                optionSet(it) == optionSet(body)
        }
        if (same != null) {
            same.addProperty("quantity", same.int("quantity") + body.int("quantity"))
        } else {
            val line = body.deepCopy()
            line.addProperty("id", (arr("basket").maxOfOrNull { it.asJsonObject.int("id") } ?: 0) + 1)
            arr("basket").add(line)
        }
        return ok(basket())
    }

    private fun updateBasketItem(id: Int, body: JsonObject): Reply {
        invalidLine(body)?.let { return error(422, it) }
        val line = arr("basket").firstOrNull { it.asJsonObject.int("id") == id }?.asJsonObject
            ?: return error(404, "Basket item not found")
        listOf("product_variant_id", "modification_options", "quantity").forEach { line.add(it, body.get(it)) }
        return ok(basket())
    }

    private fun optionSet(line: JsonObject) =
        line.getAsJsonArray("modification_options")?.map { it.asJsonObject.int("id") to it.asJsonObject.int("quantity") }.orEmpty().toSet()

    // --- promo codes and orders ---------------------------------------------------------------

    private fun promoCode(code: String?, restaurantId: Int?) = arr("promo_codes").map { it.asJsonObject }.firstOrNull {
        it.str("code").equals(code, ignoreCase = true) && (restaurantId == null || restaurantId in it.ints("restaurants_ids"))
    }

    private fun expired(promo: JsonObject) = promo.str("deleted_at")?.let {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it).before(Date())
    } == true

    private fun applyPromoCode(body: JsonObject): Reply {
        val promo = promoCode(body.str("code"), body.get("restaurant_id")?.asInt?.takeIf { it != 0 })
            ?: return error(422, "Promo code not found")
        if (expired(promo)) return error(422, "Promo code has expired")
        return outOfRange(promo, basket().sumOf { linePrice(it.asJsonObject) })?.let { error(422, it) } ?: ok(promo)
    }

    /** Why sum is outside the code's range (min_sum to max_sum, a max of 0 or null: none), or null. */
    private fun outOfRange(promo: JsonObject, sum: Double): String? {
        val min = promo.double("min_sum")
        val max = promo.double("max_sum")
        return if (sum < min) "The promo code needs an order of at least ${min.toInt()}"
        else if (max > 0 && sum > max) "The promo code takes orders of at most ${max.toInt()}" else null
    }

    /**
     * A delivery system's price for the trip from the establishment to the address (one the
     * stand-in can place: the user's saved address): the tariff's base plus per_km for each km.
     * The fare is kept, so the order that names it is charged its price.
     */
    private fun estimate(body: JsonObject): Reply {
        val establishment = arr("establishments").firstOrNull { it.asJsonObject.int("id") == body.int("restaurant_id") }?.asJsonObject
            ?: return error(422, "Establishment not found")
        val address = data.obj("user").obj("address")
        if (body.obj("client_address").str("address") != "${address.str("street")}, ${address.str("home")}") return error(422, "Address not found")
        val latitude = Math.toRadians((address.double("lat") + establishment.double("latitude_ui")) / 2)
        val km = 111.2 * Math.hypot(address.double("lat") - establishment.double("latitude_ui"),
            (address.double("lng") - establishment.double("longitude_ui")) * Math.cos(latitude))
        val tariff = data.obj("delivery_system_tariff")
        val fareId = "fare-${fares.size + 1}"
        fares[fareId] = Math.round(tariff.double("base") + tariff.double("per_km") * km).toDouble()
        return ok(JsonObject().apply {
            addProperty("fare_id", fareId)
            add("prices", JsonObject().apply { addProperty("first_price", fares[fareId]) })
        })
    }

    /**
     * Stores the order with the basket's lines and sums (the promo code's absolute sum off, within
     * its sum range, the bonuses paid off the user's balance, delivery priced by the service type
     * or, for a delivery system, the fare the order names) and clears the basket.
     */
    private fun createOrder(body: JsonObject): Reply {
        val items = basket()
        if (items.isEmpty) return error(422, "The basket is empty")
        val establishment = arr("establishments").firstOrNull { it.asJsonObject.int("id") == body.int("restaurant_id") }?.asJsonObject
            ?: return error(422, "Establishment not found")
        val serviceType = establishment.getAsJsonArray("service_types").firstOrNull { it.asJsonObject.int("id") == body.int("service_type_id") }
            ?.asJsonObject ?: return error(422, "Service type not available")
        val paymentType = establishment.getAsJsonArray("payment_types").firstOrNull { it.asJsonObject.int("id") == body.int("payment_type_id") }
            ?.asJsonObject ?: return error(422, "Payment type not available")
        val sum = items.sumOf { linePrice(it.asJsonObject) }
        val minSum = serviceType.get("min_order_sum")?.asDouble ?: 0.0
        if (sum < minSum) return error(422, "The minimum order sum is ${minSum.toInt()}")
        val promo = body.str("promo_code")?.takeIf { it.isNotBlank() }?.let { promoCode(it, establishment.int("id"))?.takeUnless(::expired) ?: return error(422, "Promo code not found") }
        promo?.let { outOfRange(it, sum) }?.let { return error(422, it) }
        val discount = minOf(promo?.double("absolute_sum") ?: 0.0, sum)
        val user = data.obj("user")
        val bonus = minOf(body.get("bonus_amount")?.asDouble ?: 0.0, user.double("bonuses"), sum - discount)
        user.addProperty("bonuses", user.double("bonuses") - bonus)
        val delivery = if (serviceType.str("type") != "uklon") serviceType.double("delivery_price")
            else fares[body.str("fare_id")] ?: return error(422, "Fare not found")
        val id = (arr("orders").maxOfOrNull { it.asJsonObject.long("id") } ?: 0) + 1
        arr("orders").add(body.deepCopy().apply {
            addProperty("id", id)
            addProperty("status", "new")
            addProperty("created_at", now())
            add("items", items)
            addProperty("sum", sum)
            addProperty("discount", discount)
            addProperty("bonus_amount", bonus)
            addProperty("delivery_price", delivery)
            addProperty("total", sum - discount - bonus + delivery)
            addProperty("paid", false)
        })
        arr("basket").removeAll { true }
        return ok(JsonObject().apply {
            addProperty("id", id)
            addProperty("service_type", serviceType.str("type"))
            add("payment", if (paymentType.str("type") != "online") JsonNull.INSTANCE else JsonObject().apply {
                addProperty("payment_ref", id.toString())
                addProperty("payment_url", "$baseUrl/payments/$id")
            })
        })
    }

    private fun order(ref: String?) = arr("orders").map { it.asJsonObject }.firstOrNull { it.str("id") == ref }

    /**
     * The payment provider's page: shows the sum and a way back, to the success address once the
     * order is paid; it never takes a payment.
     */
    private fun paymentPage(ref: String): Reply {
        val order = order(ref) ?: return Reply(404, "<html><body>Unknown order</body></html>", HTML)
        val (state, link) = if (order.bool("paid")) "Paid" to SUCCESS_URL else "Not paid" to FAILURE_URL
        return Reply(200, "<html><body><h1>Order $ref</h1><p>Sum: ${order.double("total")}</p><p>$state</p>" +
            "<a href=\"$link\">Back to the shop</a></body></html>", HTML)
    }

    // --- helpers ------------------------------------------------------------------------------

    private fun user() = data.obj("user").deepCopy().apply { remove("token") }

    private fun arr(key: String): JsonArray = data.getAsJsonArray(key)

    private fun ok(json: JsonElement) = Reply(200, gson.toJson(json))

    private fun error(status: Int, message: String) = Reply(status, gson.toJson(mapOf("message" to message)))

    /** Keeps the elements whose field (a number or a list of numbers) meets ids; no ids keep all. */
    private fun Iterable<JsonElement>.within(field: String, ids: List<Int>, emptyMeansAll: Boolean = true): JsonArray =
        filter { el ->
            if (ids.isEmpty()) return@filter emptyMeansAll
            val value = el.asJsonObject.get(field) ?: return@filter false
            if (value.isJsonArray) value.asJsonArray.any { it.asInt in ids } else value.asInt in ids
        }.toJsonArray()

    private fun List<JsonElement>.toJsonArray() = JsonArray().also { a -> forEach { a.add(it) } }

    private fun JsonObject.obj(key: String): JsonObject = getAsJsonObject(key)
    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.int(key: String): Int = get(key).asInt
    private fun JsonObject.long(key: String): Long = get(key).asLong
    private fun JsonObject.double(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
    private fun JsonObject.bool(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
    private fun JsonObject.ints(key: String): List<Int> = getAsJsonArray(key)?.map { it.asInt }.orEmpty()

    private fun parseQuery(raw: String?): Map<String, List<String>> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        .groupBy({ it.first }, { it.second })

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    companion object {
        const val DATA_FILE = "stubs/backend/data.json"
        const val SUCCESS_URL = "https://order.foodhub.example/venue?paid=true"
        const val FAILURE_URL = "https://order.foodhub.example/venue?paid=false"
        private const val JSON = "application/json"
        private const val HTML = "text/html; charset=utf-8"
        private val USER_PATHS = listOf(
            "api/v1/user", "api/v1/delivery/basket", "api/v1/delivery/orders", "api/v1/delivery/promo-codes",
            "api/v1/delivery/set-pickup-restaurant", "api/v1/bank-cards", "api/v1/favorites", "api/v1/transactions", "api/v3/transactions"
        )

        /**
         * Standalone start: args = [port] [data file]; the port may also come as -Dbackend.port
         * (default 8080), the data file defaults to stubs/backend/data.json.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0) ?: System.getProperty("backend.port") ?: "8080"
            val server = BackendServer(port.toInt(), File(args.getOrNull(1) ?: DATA_FILE))
            println("Backend stand-in on ${server.baseUrl}; user token: ${server.token}")
            Thread.currentThread().join()
        }
    }
}
