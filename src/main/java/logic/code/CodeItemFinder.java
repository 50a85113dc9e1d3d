package logic.code;

/**
 * Keeps its result in static fields, so calls must not overlap.
 */
public class CodeItemFinder {
	private static CodeItem nearestItem;
	private static int lineNumber;
	
	public static CodeItem getItem(CodeItem item, int actLineNumber) {
		nearestItem = null;
		// Item spans are compared against actLineNumber - 1, e.g. line 10 matches an item covering
		// 9.
		lineNumber = actLineNumber - 1;
		checkItem(item);
		return nearestItem;
	}

	// the deepest item containing the line wins, since children are visited after their parent
	private static void checkItem(CodeItem item) {
		// Children of an item that does not contain the line are never visited.
		if (lineNumber >= item.firstLine && lineNumber <= item.lastLine) {
			nearestItem = item;
			if (item.getChildren() != null)
				for (int i = 0; i < item.getChildren().size(); i++)
					checkItem(item.getChildren().get(i));
		}
	}
}
