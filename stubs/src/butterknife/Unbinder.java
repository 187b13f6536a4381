// Stand-in for ButterKnife's Unbinder (8+/10.x): what bind returns.
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
