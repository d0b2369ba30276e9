/*
 * A function object that pairs its two arguments into a Pair.
 */
package actor.channel

private object PairMaker: (Any?, Any?) -> Pair<Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> = p1 to p2
}
