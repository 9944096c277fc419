/**
 * Test data: a default-package program whose main thread records 11 events, so main's exit
 * order is 10.
 */
public class Eleven {
	static void a() {}
	public static void main(String[] args) {
		a(); a(); a(); a();
		try { int[] x = new int[1]; x[2] = 0; } catch (Exception e) { }
	}
}
