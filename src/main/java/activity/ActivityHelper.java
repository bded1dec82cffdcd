package activity;

public interface ActivityHelper {
}
