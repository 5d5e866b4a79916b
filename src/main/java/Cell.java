/**
 * One cell of the Board: the amulet in it and what is shown of it.
 */
public final class Cell {
// kind of amulet, 0 to 5
public int type;
// sets counted by the move while the amulet is marked: it scores 10 points times that
public int bonus;
// pixels the amulet is still shown above its place while it falls
public int state;
// part of a set being cleared
public boolean marked;
}
