package com.vellarex.rn.printet;

public final class R {
    private R() {
    }

   public static final class drawable {
        private drawable() {
        }

        public static final int demo = 2131230999;
      }
  public static final class string {
        private string() {
        }

        public static final int app_name = 2131755082;
    }
}
