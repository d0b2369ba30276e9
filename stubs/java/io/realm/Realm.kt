// Stand-in for Realm Java (io.realm), which ships only as native libraries plus a bytecode plugin
// and cannot run here. A small in-memory store with just the members the app calls: one store per
// process (emptied by Realm.init), queries by field name (dotted paths follow links), sort,
// distinct, count, max, findAll/findFirst, transactions, copyFromRealm, deleteAllFromRealm and
// change listeners. Differences: transactions run at once on the calling thread (async ones too),
// cancelTransaction keeps what was written, copyFromRealm returns the stored objects themselves,
// and listeners are called on commit (posted to the main thread when the commit is made elsewhere).
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import java.io.Closeable

enum class Sort { ASCENDING, DESCENDING }

enum class Case { SENSITIVE, INSENSITIVE }

fun interface RealmChangeListener<T> { fun onChange(t: T) }

fun interface RealmObjectChangeListener<T> { fun onChange(t: T, changeSet: ObjectChangeSet?) }

interface ObjectChangeSet {
    fun isDeleted(): Boolean
    fun getChangedFields(): Array<String>
    fun isFieldChanged(fieldName: String): Boolean
}

abstract class RealmObject {
    internal val listeners = mutableListOf<RealmObjectChangeListener<Any>>()

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmObject> addChangeListener(listener: RealmObjectChangeListener<E>) {
        listeners += listener as RealmObjectChangeListener<Any>
        Realm.watched += this
    }

    fun removeAllChangeListeners() = listeners.clear()

    fun isValid(): Boolean = Realm.rows(javaClass).any { it === this }

    /**
     * No transaction is needed here, whereas Realm throws when an object is deleted outside a
     * write transaction.
     */
    fun deleteFromRealm() { Realm.rows(javaClass).removeAll { it === this } }
}

class Realm private constructor() : Closeable {

    fun interface Transaction { fun execute(realm: Realm) }

    companion object {
        private val store = java.util.concurrent.ConcurrentHashMap<Class<*>, MutableList<RealmObject>>()
        internal val watched = LinkedHashSet<RealmObject>()
        internal val watchedResults = LinkedHashSet<RealmResults<*>>()
        internal var version = 0L

        internal fun rows(clazz: Class<*>): MutableList<RealmObject> = store.getOrPut(clazz) { java.util.concurrent.CopyOnWriteArrayList() }

        @JvmStatic
        fun init(context: Context) {
            store.clear(); watched.clear(); watchedResults.clear(); version++
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm()

        /** Reads a field (or a dotted path through links) of a stored object by name. */
        internal fun valueOf(obj: Any?, path: String): Any? = path.split('.').fold(obj) { o, name ->
            if (o == null) return null
            var c: Class<*>? = o.javaClass
            while (c != null) {
                c.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return@fold it.get(o) }
                c = c.superclass
            }
            throw IllegalArgumentException("No field $name in ${o.javaClass.name}")
        }
    }

    private var inTransaction = false

    fun isInTransaction() = inTransaction

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(clazz)

    fun beginTransaction() { inTransaction = true }

    fun commitTransaction() {
        inTransaction = false
        version++
        // Listeners run on the main thread, where they were added, also for a commit made elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()) notifyListeners() else Handler(Looper.getMainLooper()).post { notifyListeners() }
    }

    private fun notifyListeners() {
        watchedResults.toList().forEach { it.notifyListeners() }
        watched.toList().forEach { obj ->
            val deleted = !obj.isValid()
            // This change set names every declared field and counts each one as changed unless the
            // object was deleted, whereas Realm reports only the fields the commit altered.
            val changes = object : ObjectChangeSet {
                override fun isDeleted() = deleted
                override fun getChangedFields() = obj.javaClass.declaredFields.map { it.name }.toTypedArray()
                override fun isFieldChanged(fieldName: String) = !deleted
            }
            obj.listeners.toList().forEach { it.onChange(obj, changes) }
        }
    }

    fun cancelTransaction() { inTransaction = false }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            cancelTransaction(); throw e
        }
        commitTransaction()
    }

    fun executeTransactionAsync(transaction: Transaction) = executeTransaction(transaction)

    /**
     * Rows are added outside transactions too, whereas Realm throws when createObject is called
     * outside a write transaction.
     */
    fun <E : RealmObject> createObject(clazz: Class<E>): E = clazz.getDeclaredConstructor().newInstance().also { rows(clazz) += it }

    fun <E : RealmObject> copyToRealm(obj: E): E = obj.also { o -> if (!o.isValid()) rows(o.javaClass) += o }

    /**
     * Realm replaces the stored object that has the same primary key; here an object not already
     * stored is added as another row.
     */
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E = copyToRealm(obj)

    fun <E : RealmObject> copyFromRealm(obj: E): E = obj

    fun <E : RealmObject> copyFromRealm(objs: Iterable<E>): List<E> = objs.toList()

    fun <E : RealmObject> delete(clazz: Class<E>) { rows(clazz).clear() }

    /**
     * Does nothing here, whereas Realm releases the instance on close.
     */
    override fun close() {}
}

class RealmQuery<E : RealmObject> internal constructor(private val clazz: Class<E>) {
    private val filters = mutableListOf<(E) -> Boolean>()
    private var order = listOf<Pair<String, Sort>>()
    private var distinctField: String? = null

    private fun filter(f: (E) -> Boolean) = apply { filters += f }

    fun equalTo(field: String, value: Any?) = filter { Realm.valueOf(it, field) == value }

    fun equalTo(field: String, value: String?, case: Case) =
        filter { (Realm.valueOf(it, field) as String?).equals(value, case == Case.INSENSITIVE) }

    fun notEqualTo(field: String, value: Any?) = filter { Realm.valueOf(it, field) != value }

    fun contains(field: String, value: String) = contains(field, value, Case.SENSITIVE)

    fun contains(field: String, value: String, case: Case) =
        filter { (Realm.valueOf(it, field) as String?)?.contains(value, case == Case.INSENSITIVE) == true }

    fun isNull(field: String) = filter { Realm.valueOf(it, field) == null }

    fun isNotNull(field: String) = filter { Realm.valueOf(it, field) != null }

    @JvmOverloads
    fun sort(field: String, sort: Sort = Sort.ASCENDING) = apply { order = listOf(field to sort) }

    fun sort(field1: String, sort1: Sort, field2: String, sort2: Sort) = apply { order = listOf(field1 to sort1, field2 to sort2) }

    fun distinct(field: String) = apply { distinctField = field }

    fun count(): Long = run().size.toLong()

    fun max(field: String): Number? = run().mapNotNull { Realm.valueOf(it, field) as Number? }.maxByOrNull { it.toDouble() }

    fun findAll(): RealmResults<E> = RealmResults(this)

    fun findAllAsync(): RealmResults<E> = findAll()

    fun findFirst(): E? = run().firstOrNull()

    @Suppress("UNCHECKED_CAST")
    internal fun run(): List<E> {
        var rows = (Realm.rows(clazz) as List<E>).filter { row -> filters.all { it(row) } }
        if (order.isNotEmpty()) {
            rows = rows.sortedWith { a, b ->
                order.asSequence().map { (f, s) ->
                    val c = compareValues(Realm.valueOf(a, f) as Comparable<Any>?, Realm.valueOf(b, f) as Comparable<Any>?)
                    if (s == Sort.DESCENDING) -c else c
                }.firstOrNull { it != 0 } ?: 0
            }
        }
        distinctField?.let { f -> rows = rows.distinctBy { Realm.valueOf(it, f) } }
        return rows
    }
}

/** Live results: re-run their query after each commit. */
class RealmResults<E : RealmObject> internal constructor(private val query: RealmQuery<E>) : AbstractList<E>() {
    private var rows = query.run()
    private var version = Realm.version
    private val listeners = mutableListOf<RealmChangeListener<RealmResults<E>>>()

    private fun current(): List<E> {
        if (version != Realm.version) { rows = query.run(); version = Realm.version }
        return rows
    }

    override val size get() = current().size

    override fun get(index: Int) = current()[index]

    fun isValid() = true

    /**
     * Always true here, unlike Realm, where results from findAllAsync report false until their
     * query has run.
     */
    fun isLoaded() = true

    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        listeners += listener
        Realm.watchedResults += this
    }

    fun removeChangeListener(listener: RealmChangeListener<RealmResults<E>>) { listeners -= listener }

    fun removeAllChangeListeners() = listeners.clear()

    internal fun notifyListeners() = listeners.toList().forEach { it.onChange(this) }

    fun deleteAllFromRealm(): Boolean {
        val gone = current().toList()
        gone.forEach { it.deleteFromRealm() }
        return gone.isNotEmpty()
    }
}

/** A to-many link: a plain list whose deleteAllFromRealm also removes its objects from the store. */
class RealmList<E : RealmObject> : ArrayList<E>() {
    fun deleteAllFromRealm() { forEach { it.deleteFromRealm() }; clear() }
}

/** RecyclerView adapter over live results, refreshed on each commit when autoUpdate is set. */
abstract class RealmRecyclerViewAdapter<T : RealmObject, VH : RecyclerView.ViewHolder>(
    data: List<T>?,
    private val autoUpdate: Boolean
) : RecyclerView.Adapter<VH>() {
    private val listener = RealmChangeListener<RealmResults<T>> { notifyDataSetChanged() }

    var data: List<T>? = null
        private set

    init { updateData(data) }

    override fun getItemCount() = data?.size ?: 0

    fun getItem(index: Int): T? = data?.getOrNull(index)

    fun updateData(data: List<T>?) {
        (this.data as? RealmResults<T>)?.removeChangeListener(listener)
        this.data = data
        if (autoUpdate) (data as? RealmResults<T>)?.addChangeListener(listener)
        notifyDataSetChanged()
    }
}
