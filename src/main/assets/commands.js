// The command keywords come from the app's string resources through the "demo" bridge.
var cmds = document.querySelectorAll("[data-cmd]");
for (var i = 0; i < cmds.length; i++) {
  cmds[i].textContent = demo.command(parseInt(cmds[i].getAttribute("data-cmd"), 10));
}
