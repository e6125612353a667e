package osrs;

/**
 * An entry of a list that comparator chains sort.
 */
public class ListEntry {
}
